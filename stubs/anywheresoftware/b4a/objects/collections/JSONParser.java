// Stand-in for the B4A JSON library (not the maker's code), on org.json.
package anywheresoftware.b4a.objects.collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class JSONParser {
	private String text;

	public void Initialize(String text) {
		this.text = text;
	}

	public List NextArray() throws JSONException {
		return toList(new JSONArray(text.trim()));
	}

	private static List toList(JSONArray a) throws JSONException {
		List l = new List();
		l.Initialize();
		for (int i = 0; i < a.length(); i++)
			l.Add(toB4A(a.get(i)));
		return l;
	}

	private static Object toB4A(Object o) throws JSONException {
		if (o instanceof JSONArray)
			return toList((JSONArray) o).getObject();
		if (o instanceof JSONObject) {
			Map m = new Map();
			m.Initialize();
			JSONObject j = (JSONObject) o;
			for (Iterator<String> k = j.keys(); k.hasNext();) {
				String key = k.next();
				m.Put(key, toB4A(j.get(key)));
			}
			return m.getObject();
		}
		return o == JSONObject.NULL ? null : o;
	}

	public static class JSONGenerator {
		private JSONArray array;

		public void Initialize2(List list) {
			array = new JSONArray(list.getObject());
		}

		public String ToString() {
			return array.toString();
		}
	}
}

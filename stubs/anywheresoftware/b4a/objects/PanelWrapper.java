// Stand-in for the B4A Panel wrapper (not the maker's code): a BALayout placing its children absolutely; only the
// members this app calls. LoadLayout inflates res/layout/<name lower-cased>.xml and binds each view whose
// android:tag holds its designer name to the module field "_" + tag lower-cased, wiring its events under the tag.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import b4a.example3.customlistview;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
	public void Initialize(BA ba, String eventName) {
		init(ba, new BALayout(ba.context), eventName);
	}

	public void AddView(View view, int left, int top, int width, int height) {
		getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
	}

	public ViewWrapper<View> GetView(int index) {
		View v = getObject().getChildAt(index);
		if (v == null)
			throw new IndexOutOfBoundsException("Panel has no view at " + index);
		ViewWrapper<View> w = new ViewWrapper<View>();
		w.setObject(v);
		return w;
	}

	public void LoadLayout(String layoutFile, BA ba) throws Exception {
		Context c = ba.context;
		int id = c.getResources().getIdentifier(layoutFile.toLowerCase(BA.cul), "layout", c.getPackageName());
		if (id == 0)
			throw new RuntimeException("Layout not found: " + layoutFile);
		View root = LayoutInflater.from(c).inflate(id, getObject(), false);
		getObject().addView(root, new BALayout.LayoutParams(0, 0, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		bind(root, ba);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void bind(View v, BA ba) throws Exception {
		if (v.getTag() instanceof String) {
			String tag = (String) v.getTag();
			Object target = ba.eventsTarget;
			Class<?> cls = target != null ? target.getClass() : Class.forName(ba.className);
			Field f = null;
			for (Class<?> k = cls; k != null && f == null; k = k.getSuperclass())
				try {
					f = k.getDeclaredField("_" + tag.toLowerCase(BA.cul));
				} catch (NoSuchFieldException e) {
					// not declared here
				}
			if (f != null) {
				f.setAccessible(true);
				Object o = f.get(target);
				if (o == null)
					o = f.getType().getDeclaredConstructor().newInstance();
				if (o instanceof ViewWrapper)
					((ViewWrapper) o).init(ba, v, tag);
				else if (o instanceof customlistview)
					((customlistview) o)._designercreateview(v, ba, tag);
				f.set(target, o);
			}
		}
		if (v instanceof ViewGroup && !(v.getTag() instanceof String))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				bind(((ViewGroup) v).getChildAt(i), ba);
	}
}

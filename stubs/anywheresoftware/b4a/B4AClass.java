// Stand-in for the B4A runtime's class-module base (not the maker's code).
package anywheresoftware.b4a;

public interface B4AClass {
	public static class ImplB4AClass {
		protected BA ba;

		public BA getBA() {
			return ba;
		}
	}
}

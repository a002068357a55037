/*
 * Shows a form with four labelled text fields, filled from the first row of CONFIGURACOES, and a
 * Salvar button that writes the trimmed values back and closes the screen. The Android lifecycle
 * methods report to the shared processBA. onCreate builds an empty layout and waits for its first
 * measure. afterFirstLayout then creates the activity BA and raises globals, activity_create and
 * activity_resume, which reach _globals and _activity_create. mostCurrent, processBA, isFirst and
 * previousOne are static and shared by all instances, so most events are raised only while this
 * instance is mostCurrent.
 */
package veldatix.comercial;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.sql.SQL;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Configuration screen: user code, password, company and server address, read from and saved to
 * CONFIGURACOES.
 */
public class utilsconfiguracao extends Activity implements B4AActivity{
	/**
	 * The instance whose views the static event methods use. It is set in onCreate and onResume,
	 * and cleared in onPause unless dontPause is set.
	 */
	public static utilsconfiguracao mostCurrent;
	/**
	 * Becomes true once the layout has a measured width, so WaitForLayout calls afterFirstLayout
	 * at most once per create.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of this process has been raised; it is passed as the
	 * firsttime argument.
	 */
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
    /**
     * Weak reference to an instance paused without finishing; the next onCreate that reuses
     * processBA finishes it, so only one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    	/**
    	 * Caches subExists for activity_keypress, looked up on the first key press; null means not
    	 * checked yet.
    	 */
    	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is built once per process and its subs loaded once; only later creates check
		// previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "veldatix.comercial", "veldatix.comercial.utilsconfiguracao");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (utilsconfiguracao).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout has raised activity_create and
        // activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Drops the old activity BA reference; afterFirstLayout stores the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl is handed to startFromActivity, and it is also posted 5 ms later only when that call
        // returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
        /**
         * Polls every 5 ms until the layout has been measured, then runs afterFirstLayout on the
         * current instance.
         */
        static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            // A width of 0 means no layout pass has happened yet, so the check is posted again.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Pins the layout params to the measured pixel size before any view is added to it.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }
    private void afterFirstLayout() {
        // Another instance may have become mostCurrent during the wait; this one then raises
        // nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "veldatix.comercial", "veldatix.comercial.utilsconfiguracao");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids start again from 0 for each new activity layout.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "veldatix.comercial.utilsconfiguracao", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // The main module's process globals, then this module's globals, must exist before
        // activity_create runs.
        initializeProcessGlobals();		
        initializeGlobals();
        BA.LogInfo("** Activity (utilsconfiguracao) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If mostCurrent changed while activity_create ran, activity_resume is not raised for this
		// instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (utilsconfiguracao) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the menu is rebuilt through reflection, so items added during create
        // are shown; failures are only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Items are only collected here; onCreateOptionsMenu turns them into real menu items.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled through reflection only when an
            // activity_actionbarhomeclick handler exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
			// A hook that returns true takes over menu building completely.
			if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
				return true;
		// With no collected items no menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul; a click then raises that name plus _click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home button raises activity_actionbarhomeclick and consumes the selection; other items
    // go to the default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
}
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when a handler for it exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// The item title is passed as the event sender.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return utilsconfiguracao.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// A hook returning true consumes the key before activity_keypress is considered.
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later, Back is consumed at once and the handler runs in a posted
			// message; if that handler returns false, the activity finishes.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
				android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.kc = keyCode;
				BA.handler.post(hkd);
				return true;
			}
			else {
				// Other keys are handled synchronously; a false result falls through to the
				// default key handling.
				if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            // A null or true result consumes the key. For example, False returned for KEYCODE_BACK
            // finishes the activity and still returns true, while False for another key returns
            // false.
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true)
                return true;
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule as activity_keypress, but no key leads to finish here.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so getIntent returns it from now on.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null until afterFirstLayout has run, so an early pause raises nothing.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (utilsconfiguracao) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (utilsconfiguracao) Pause event (activity is not paused). **");
        // isFinishing is passed as the UserClosed argument of activity_pause.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // A paused instance that is not finishing is remembered, so a later onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
    @Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is posted rather than raised inline, so it runs after onResume returns; it is
        	// skipped while activityBA is still null during create.
        	BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
	}
        private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		/**
		 * Runs only if the instance it was created for is still mostCurrent, and checks again
		 * before raising activity_resume.
		 */
		public void run() {
            utilsconfiguracao current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (utilsconfiguracao) Resume **");
		    if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// processBA gets the full result; the hook receives only the two codes, not the data
		// intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals event, which reaches _globals.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // One activity_permissionresult event per permission; a grant result of 0
        // (PackageManager.PERMISSION_GRANTED) passes true.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
    }
    public static void initializeProcessGlobals() {
        try {
            // Calls the main module's initializeProcessGlobals by reflection; any failure becomes
            // a RuntimeException, so activity creation stops.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
/**
 * These fields are created in _globals and initialized and placed in _addcampo, or in
 * _activity_create for the button.
 */
public anywheresoftware.b4a.objects.EditTextWrapper _vedtusuario = null;
public anywheresoftware.b4a.objects.EditTextWrapper _vedtsenha = null;
public anywheresoftware.b4a.objects.EditTextWrapper _vedtempresa = null;
public anywheresoftware.b4a.objects.EditTextWrapper _vedtendereco = null;
public anywheresoftware.b4a.objects.ButtonWrapper _vbtsalvar = null;
public veldatix.comercial.starter _starter = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _globals() throws Exception{
// New wrappers are made on every create, so a new instance does not reuse views of the old one.
mostCurrent._vedtusuario = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._vedtsenha = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._vedtempresa = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._vedtendereco = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._vbtsalvar = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
SQL.CursorWrapper _c = null;
mostCurrent._activity.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Configuração"));
// Only the first row of the query result is read, at position 0.
_c = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._starter._vsql.ExecQuery("SELECT * FROM CONFIGURACOES"));
_c.setPosition((int) (0));
// Rows 0 to 3 stack the four fields 80 dip apart.
_addcampo(mostCurrent._vedtusuario,"Código do usuário",_c.GetString("CD_USUARIO"),(int) (0));
_addcampo(mostCurrent._vedtsenha,"Senha",_c.GetString("DS_SENHA"),(int) (1));
_addcampo(mostCurrent._vedtempresa,"Empresa",_c.GetString("EMPRESA"),(int) (2));
_addcampo(mostCurrent._vedtendereco,"Endereço do servidor",_c.GetString("END_ACESSO"),(int) (3));
// The cursor is closed once all four values have been copied into the fields.
_c.Close();
mostCurrent._vbtsalvar.Initialize(mostCurrent.activityBA,"Salvar");
mostCurrent._vbtsalvar.setText(BA.ObjectToCharSequence("Salvar"));
mostCurrent._vbtsalvar.setTextSize((float) (16));
// The button top is 4*80+10 = 330 dip, just under the fourth field, whose edit box spans 274 to
// 324 dip. Its width is the full screen width less 16 dip.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._vbtsalvar.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4*80+10)),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (56)));
return "";
}
/** One labelled field: the label, then the edit box filled with the stored value, one per 80 dip. */
public static String  _addcampo(anywheresoftware.b4a.objects.EditTextWrapper _edt,String _titulo,String _valor,int _linha) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
int _top = 0;
// Row 2, for example, gives 10 + 160 = 170 dip; its label then spans 170 to 194 dip and its edit
// box 194 to 244 dip.
_top = (int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))+_linha*anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)));
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.Initialize(mostCurrent.activityBA,"");
_lbl.setText(BA.ObjectToCharSequence(_titulo));
_lbl.setTextSize((float) (14));
_lbl.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._activity.AddView((android.view.View)(_lbl.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)),_top,(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (24)));
_edt.Initialize(mostCurrent.activityBA,"");
// A null column value shows as an empty field; other values are trimmed.
_edt.getObject().setText(BA.ObjectToCharSequence(_valor == null ? "" : _valor.trim()));
mostCurrent._activity.AddView((android.view.View)(_edt.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)),(int) (_top+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (24))),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
return "";
}
public static String  _salvar_click() throws Exception{
// The UPDATE has no WHERE clause, so it writes the four trimmed values into every row of
// CONFIGURACOES; the screen then finishes.
mostCurrent._starter._vsql.ExecNonQuery2("UPDATE CONFIGURACOES SET CD_USUARIO=?, DS_SENHA=?, EMPRESA=?, END_ACESSO=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{mostCurrent._vedtusuario.getText().trim(),mostCurrent._vedtsenha.getText().trim(),mostCurrent._vedtempresa.getText().trim(),mostCurrent._vedtendereco.getText().trim()}));
mostCurrent._activity.Finish();
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
}

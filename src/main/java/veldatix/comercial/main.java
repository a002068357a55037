/*
 * Starts the app as the launcher activity. onCreate builds the process-wide BA once, then waits
 * until the layout has a size before afterFirstLayout creates the activity BA and runs
 * initializeProcessGlobals, globals and activity_create, then raises activity_resume. The Android
 * lifecycle, menu, key and permission callbacks are turned into named events or hooks raised on
 * processBA. mostCurrent points at the instance in front and is cleared on a real pause, so
 * delayed work checks it before touching views. The static fields set in process_globals are
 * shared with other modules; starter writes _vulttransmissao.
 */
package veldatix.comercial;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Launcher activity. Holds the process globals the other modules read and runs every module's
 * process_globals once; its screen lists the client menu and the data sync.
 */
public class main extends Activity implements B4AActivity{
	/**
	 * This is set in onCreate and onResume and cleared in onPause unless dontPause is set.
	 * WaitForLayout, ResumeMessage and the static event subs all go through it, so they act on the
	 * newest instance or return.
	 */
	public static main mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    /**
     * This guards initializeProcessGlobals, which is called both from afterFirstLayout and from
     * starter by reflection, so the module globals run once per process whichever of the two
     * starts first.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is static and outlives a recreated activity, so only the first instance in the
		// process builds it and sets the device scale.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "veldatix.comercial", "veldatix.comercial.main");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // The BA stays marked paused until afterFirstLayout sets it back after activity_create.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When startFromActivity returns true, wl is posted here after 5 ms; otherwise the layout
        // wait does not start from this line.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
        /**
         * This polls every 5 ms until the layout has a non-zero width, then pins the layout params
         * to the measured size and calls afterFirstLayout. The afterFirstLayout flag and the
         * mostCurrent check stop a repeated or stale run.
         */
        static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }
    private void afterFirstLayout() {
        // An instance that was replaced while it waited for layout does nothing, so only the front
        // instance builds the activity BA.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "veldatix.comercial", "veldatix.comercial.main");
        // It is held through a WeakReference so that the process BA does not keep a destroyed
        // activity alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "veldatix.comercial.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // The order matters: the process globals come first, then globals, which creates _lista,
        // and only then activity_create, which initializes and fills _lista.
        initializeProcessGlobals();		
        initializeGlobals();
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If mostCurrent changed while activity_create ran, this instance neither unpauses the BA
		// nor raises activity_resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection so that the menu is rebuilt after
        // activity_create; below API 11 it is not looked up.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Items are only collected here; onCreateOptionsMenu turns them into Android menu items.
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
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
			// A hook that returns true takes over the menu, and the collected items are not added.
			if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
				return true;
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
			// The click event name is the item's event name in lower case plus _click, so an item
			// with event name Sync raises sync_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only the action bar home button is handled here; other items go through the listeners
    // attached in onCreateOptionsMenu.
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
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		// Whether activity_keypress exists is looked up once and cached in the Boolean field.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// From API 18 on, the back key is reported as consumed at once and the event runs
			// later in a posted runnable. Other keys raise the event synchronously, so its result
			// decides whether Android also handles the key.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
				android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.kc = keyCode;
				BA.handler.post(hkd);
				return true;
			}
			else {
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
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null or true result consumes the key. A false result finishes the activity when
            // the key is back, and leaves any other key to Android.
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
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause before afterFirstLayout, when _activity is still null, or on an instance that is
        // no longer current raises nothing.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, activity_pause is still raised, but the process stays unpaused and
        // mostCurrent is kept.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // Only an instance that is not finishing is remembered, so that a recreated instance can
        // finish it in onCreate.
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
        	BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
	}
        /**
         * This raises activity_resume only if the instance it was posted for is still current when
         * it runs; a pause in between or a newer instance cancels it. The WeakReference lets a
         * finished activity be collected meanwhile.
         */
        private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            main current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // A grant result of 0 (PERMISSION_GRANTED) counts as granted and any other value as
        // denied; one activity_permissionresult event is raised per permission.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
    }
    /**
     * The flag is set before the calls, so later calls skip all of them even if one threw.
     * starter's globals come before anything its service_create uses.
     */
    public static void initializeProcessGlobals() {
        if (main.processGlobalsRun == false) {
            main.processGlobalsRun = true;
            try {
                main._process_globals();
                starter._process_globals();
                utils._process_globals();
                menuclientes._process_globals();
                digitacaopedidolistagem._process_globals();
                utilscomunicacao._process_globals();
                notificationservice._process_globals();
                utilsconfiguracao._process_globals();
                httputils2service._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
public static boolean _chamadigitacao = false;
public static int _collinewidth = 0;
public static String[] _columnalign = null;
public static int[] _columnwidth = null;
public static int[] _columnwidth_1 = null;
public static int[] _totalcolumnwidth = null;
public static int _dcolor = 0;
public static int _id_action_home = 0;
public static int _id_action_consulta = 0;
public static int _id_action_novo = 0;
public static int _id_action_altera = 0;
public static int _id_action_exclui = 0;
public static int _numberofcolumns = 0;
public static int _numberofrows = 0;
public static int _rowheight = 0;
public static int _rowheight_1 = 0;
public static int _selectedrow = 0;
public static String _vappversao = "";
public static String _vcodigocliente = "";
public static String _vdataroteiro = "";
public static boolean _vgravavisita = false;
public static boolean _vhistoricototal = false;
public static String _voperacaopedido = "";
public static boolean _vpermitereceber = false;
public static String _vtabelacliente = "";
public static String _vulttransmissao = "";
public anywheresoftware.b4a.objects.ListViewWrapper _lista = null;
public veldatix.comercial.menuclientes _menuclientes = null;
public veldatix.comercial.utilscomunicacao _utilscomunicacao = null;
public veldatix.comercial.notificationservice _notificationservice = null;
/** Row/column of a grid cell, kept as the cell's tag. */
public static class _rowcol{
public boolean IsInitialized;
public int Row;
public int Col;
public void Initialize() {
IsInitialized = true;
Row = 0;
Col = 0;
}
}
public static String  _process_globals() throws Exception{
_chamadigitacao = false;
_collinewidth = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1));
// grid arrays: room for the widest grid (pedido and pedido_item columns together, about 35)
_columnalign = new String[(int) (60)];
java.util.Arrays.fill(_columnalign,"");
_columnwidth = new int[(int) (60)];
_columnwidth_1 = new int[(int) (60)];
_totalcolumnwidth = new int[(int) (61)];
_dcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (55),(int) (78),(int) (128));
_id_action_home = (int) (1);
_id_action_consulta = (int) (2);
_id_action_novo = (int) (3);
_id_action_altera = (int) (4);
_id_action_exclui = (int) (5);
_numberofcolumns = (int) (0);
_numberofrows = (int) (0);
_rowheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30));
// This is the row height minus the line width. At a density of 2, for example, it is 60 - 2 = 58
// pixels.
_rowheight_1 = (int) (_rowheight-_collinewidth);
_selectedrow = (int) (-1);
_vappversao = "1";
_vcodigocliente = "";
_vdataroteiro = "";
_vgravavisita = false;
_vhistoricototal = false;
_voperacaopedido = "";
// a fresh install has no load yet, so receiving is offered
_vpermitereceber = true;
_vtabelacliente = "";
_vulttransmissao = "";
return "";
}
public static String  _globals() throws Exception{
// _lista is created here, before activity_create calls Initialize on it. It belongs to each
// activity instance, while the static fields are shared by the whole process.
mostCurrent._lista = new anywheresoftware.b4a.objects.ListViewWrapper();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Menu"));
mostCurrent._lista.Initialize(mostCurrent.activityBA,"Lista");
mostCurrent._lista.getTwoLinesLayout().Label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
// Each row carries a module name as its value, and lista_itemclick switches on that value, not on
// the position.
mostCurrent._lista.AddTwoLines2(BA.ObjectToCharSequence("Clientes"),BA.ObjectToCharSequence("Escolher o cliente e digitar pedidos"),(Object)("menuclientes"));
mostCurrent._lista.AddTwoLines2(BA.ObjectToCharSequence("Comunicação"),BA.ObjectToCharSequence("Enviar e receber dados"),(Object)("utilscomunicacao"));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lista.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
// This runs on every activity_create, not only the first one, because _firsttime is not checked.
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._notificationservice.getObject()));
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _lista_itemclick(int _position,Object _value) throws Exception{
// switchObjectToInt returns the index of the matching value, 0 for menuclientes and 1 for
// utilscomunicacao; any other value matches no case, so nothing starts.
switch (BA.switchObjectToInt(_value,(Object)("menuclientes"),(Object)("utilscomunicacao"))) {
case 0:
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._menuclientes.getObject()));
 break;
case 1:
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._utilscomunicacao.getObject()));
 break;
}
;
return "";
}
}

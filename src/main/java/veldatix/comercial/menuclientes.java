/*
 * Runs the client menu screen. It is an Android activity that forwards its lifecycle, key, menu
 * and permission callbacks into the BA event runtime and, once the first layout pass reports a
 * width, raises globals, activity_create and activity_resume. activity_create builds an action bar
 * and an action list, then lays a full-screen client picker over them. The picker is filled row by
 * row from a CLIENTE/CREDITO_CLIENTE query that is kept in starter's shared cursor. Tapping a
 * client stores its code in main, titles the action bar, warns about credit problems and removes
 * the picker, while the search button refilters the same cursor. Menu taps are routed by tag
 * strings to other activities, and the static handlers reach views and state through mostCurrent
 * and processBA.
 */
package veldatix.comercial;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Lifecycle methods here feed processBA, and the static underscore-prefixed handlers further down
 * read every view and flag through mostCurrent, so they depend on an instance having been made
 * current by onCreate or onResume.
 */
public class menuclientes extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is true; WaitForLayout,
	 * afterFirstLayout and ResumeMessage compare against it so that work queued for an older
	 * instance is dropped.
	 */
	public static menuclientes mostCurrent;
	/**
	 * Reset to false by every onCreate and set to true by WaitForLayout once the layout has a
	 * width; it ends the polling chain and keeps afterFirstLayout from running twice for one
	 * creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * Static, so it survives across instances: it is passed as FirstTime to activity_create and
	 * turned false right after, making it true only for the first creation in the process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime context, created by the first onCreate that finds it null and reused by
	 * every later instance; all event raising and hooks go through it.
	 */
	public static BA processBA;
	/**
	 * Per-instance context that stays null until afterFirstLayout; onResume uses that null to tell
	 * that creation is still waiting for layout.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Created lazily by addMenuItem, so it is null when no item was added, and onCreateOptionsMenu
     * then reports no menu.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing; the next onCreate finishes
     * it if it is still alive and is not the new instance, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the runtime unpaused and keeps
     * mostCurrent set.
     */
    public static boolean dontPause;
    	/**
    	 * Tri-state cache: null means subExists has not been asked yet, so the lookup happens once
    	 * per instance on the first key press.
    	 */
    	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
    

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is null only when no instance has been created in this process yet; the sub
		// table and device scale are loaded once then.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "veldatix.comercial", "veldatix.comercial.menuclientes");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
            
		}
		else if (previousOne != null) {
			// Only reached when the process already has a runtime; an instance left alive by
			// onPause is finished so two copies of this screen do not run side by side.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (menuclientes).");
				p.finish();
			}
		}
        // Stays paused until afterFirstLayout has run activity_create.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
        // Clears the shared activity context so nothing raised before afterFirstLayout runs
        // against the previous instance's context.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // WaitForLayout is posted here after 5 ms only when startFromActivity returns true;
        // otherwise this method does not post it, and it is only handed to that call.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
    /**
     * Polls every 5 ms until the layout has a non-zero width, then pins the measured width and
     * height into the layout params and runs afterFirstLayout once. It returns without reposting
     * when layout already happened or no instance is current, which ends the chain.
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
    /**
     * Builds activityBA before the ActivityWrapper, globals and activity_create, since all of them
     * use it. It raises activity_create with the static isFirst flag and then, only if this
     * instance is still current, unpauses and raises activity_resume.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "veldatix.comercial", "veldatix.comercial.menuclientes");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the static ViewWrapper.lastId counter before any view is created for this
        // instance.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "veldatix.comercial.menuclientes", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Runs before globals and activity_create, so main's process globals exist when the
        // handlers below read them; a reflection failure there becomes a RuntimeException.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (menuclientes) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again because mostCurrent may have changed while activity_create ran; resume is
		// raised only for the instance that is current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (menuclientes) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Called by reflection on API 11 and above so that onCreateOptionsMenu runs again and
        // picks up items added during activity_create; any failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Items keep call order, which becomes the menu order; duplicates are not filtered out.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action bar home button by reflection only when an activity_actionbarhomeclick
	 * sub exists. A true result from the oncreateoptionsmenu hook skips the built-in items, and
	 * each remaining item gets a listener named after its lowercased event name.
	 */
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
				        // The value 1 is Android's MenuItem.SHOW_AS_ACTION_IF_ROOM, applied only
				        // to items flagged addToBar.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 /**
  * The home button becomes the activity_actionbarhomeclick event and is consumed; every other item
  * id goes to the default handling.
  */
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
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
    /**
     * The event is raised only when the sub exists, with hasFocus as its argument.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises "<eventname>_click" from the UI thread with the item title as sender; the name was
	 * lowercased with BA.cul when the listener was made.
	 */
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
		return menuclientes.class;
	}
    /**
     * The onkeydown hook can consume the key first. With an activity_keypress sub, back on API 18
     * and above is posted to the handler and reported as handled at once, so its outcome is
     * decided later. Other keys run synchronously and reach default handling only when runDirectly
     * returns false.
     */
    @Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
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
    // Raises activity_keypress; an unhandled back key closes the activity.
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        /**
         * A null result counts as handled, and false with the back key finishes the activity. With
         * _activity_keypress below, back ends in finish() on both paths: the handler finishes and
         * returns True when a client code is set, and otherwise returns False so that the call
         * here finishes.
         */
        public boolean runDirectly(int keyCode) {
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
        
		// Same order as onKeyDown: the hook comes first, then activity_keyup if that sub exists,
		// where a null or true result consumes the key.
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
		// Stores the new intent so later getIntent calls see it rather than the one that started
		// the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Does nothing when creation has not finished (_activity null) or another instance is current.
     * Otherwise it dismisses message boxes, raises activity_pause with isFinishing as UserClosed
     * and, unless dontPause is set, pauses the runtime and clears mostCurrent.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (menuclientes) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (menuclientes) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered, so that the next onCreate can
        // finish it.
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
        // When activityBA is still null, activity_resume is raised by afterFirstLayout instead, so
        // resume is not raised twice.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds only a weak reference so a queued message does not keep a closed activity alive; it
     * raises activity_resume only if that activity is still mostCurrent when the message runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            menuclientes current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (menuclientes) Resume **");
		    if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The runtime receives the full result first; the hook gets only the request and result
		// codes, without the intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Runs _globals, which gives each new instance fresh wrapper objects for its views and resets
	 * _date.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult event per permission with (permission, granted), where
     * a grant code of 0 is PackageManager.PERMISSION_GRANTED and any other code counts as denied.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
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
     * Calls the static initializeProcessGlobals of the package's main class by reflection,
     * wrapping any failure in a RuntimeException.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * These view and helper wrappers stay null until _globals assigns them during afterFirstLayout.
 */
public de.amberhome.SimpleActionBar.ActionBarWrapper _acb = null;
public BitmapDrawable _homeicon = null;
public BitmapDrawable _findicon = null;
public anywheresoftware.b4a.objects.ListViewWrapper _listmenu = null;
public anywheresoftware.b4a.objects.EditTextWrapper _veditpesquisa = null;
public anywheresoftware.b4a.objects.PanelWrapper _vpanelcli = null;
public anywheresoftware.b4a.objects.IME _vime = null;
/**
 * Static; set to today's date in "dd/MM/yy" form by the order-entry menu route before it is
 * compared with the last transmission date.
 */
public static String _date = "";
/**
 * Maps client id to city; it is refilled on every list build or search, so it holds only the rows
 * currently shown, and _clv_itemclick reads it for the subtitle.
 */
public anywheresoftware.b4a.objects.collections.Map _vmapcidade = null;
public b4a.example3.customlistview _clv = null;
public anywheresoftware.b4a.objects.ButtonWrapper _buttonpesquisa = null;
public b4a.example.dateutils _dateutils = null;
/**
 * The module fields from here on are not assigned anywhere in this class; the code only reads
 * members through them.
 */
public veldatix.comercial.main _main = null;
public veldatix.comercial.starter _starter = null;
public veldatix.comercial.consultaprecos _consultaprecos = null;
public veldatix.comercial.consultapedidos _consultapedidos = null;
public veldatix.comercial.consultatitulosaberto _consultatitulosaberto = null;
public veldatix.comercial.consultapedidositem _consultapedidositem = null;
public veldatix.comercial.consultaultimascompras _consultaultimascompras = null;
public veldatix.comercial.consultaaprovacao _consultaaprovacao = null;
public veldatix.comercial.consultaaprovacaoitens _consultaaprovacaoitens = null;
public veldatix.comercial.consultaclientes _consultaclientes = null;
public veldatix.comercial.consultacota _consultacota = null;
public veldatix.comercial.consultacurvaabc _consultacurvaabc = null;
public veldatix.comercial.consultacurvacliente _consultacurvacliente = null;
public veldatix.comercial.consultadadoscadastrais _consultadadoscadastrais = null;
public veldatix.comercial.consultadadoscadastraisentrega _consultadadoscadastraisentrega = null;
public veldatix.comercial.consultafaturamentos _consultafaturamentos = null;
public veldatix.comercial.consultaitensfaturamento _consultaitensfaturamento = null;
public veldatix.comercial.consultaitenspedido _consultaitenspedido = null;
public veldatix.comercial.consultameta _consultameta = null;
public veldatix.comercial.consultanivelestoque _consultanivelestoque = null;
public veldatix.comercial.consultaroteiro _consultaroteiro = null;
public veldatix.comercial.dbutils _dbutils = null;
public veldatix.comercial.digitacaonaovenda _digitacaonaovenda = null;
public veldatix.comercial.digitacaopedido _digitacaopedido = null;
public veldatix.comercial.digitacaopedidolistagem _digitacaopedidolistagem = null;
public veldatix.comercial.digitacaopesquisa _digitacaopesquisa = null;
public veldatix.comercial.digitacaovisitanegativa _digitacaovisitanegativa = null;
public veldatix.comercial.menuconsultas _menuconsultas = null;
public veldatix.comercial.notificationservice _notificationservice = null;
public veldatix.comercial.notify _notify = null;
public veldatix.comercial.utils _utils = null;
public veldatix.comercial.utilsatualizaversao _utilsatualizaversao = null;
public veldatix.comercial.utilscomunicacao _utilscomunicacao = null;
public veldatix.comercial.utilsconfiguracao _utilsconfiguracao = null;
public veldatix.comercial.httputils2service _httputils2service = null;
public veldatix.comercial.xuiviewsutils _xuiviewsutils = null;
/**
 * switchObjectToInt gives the position of the first id that matches, so the home action finishes
 * the screen and the search action reopens the client picker; any other id does nothing.
 */
public static String  _acb_itemclicked(int _itemid) throws Exception{
switch (BA.switchObjectToInt(_itemid,mostCurrent._main._id_action_home,mostCurrent._main._id_action_consulta)) {
case 0:
mostCurrent._activity.Finish();
 break;
case 1:
_btnselecionacliente_click();
 break;
}
;
return "";
}
/**
 * Order matters: the action bar must exist before _carregamenu, which places the list under the
 * action bar's top plus height, and the picker is added last so it covers both.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._vime.Initialize("");
_carregaactionbar();
_carregamenu();
_selecionacliente();
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
switch (BA.switchObjectToInt(_keycode,anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK)) {
case 0:
// The keyboard is hidden before any decision, so it closes even when the back key ends up
// finishing the screen through HandleKeyDelayed.
mostCurrent._vime.HideKeyboard(mostCurrent.activityBA);
if (mostCurrent._main._vcodigocliente.length()>0) { 
mostCurrent._activity.Finish();
return anywheresoftware.b4a.keywords.Common.True;
 };
 break;
}
;
return anywheresoftware.b4a.keywords.Common.False;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Runs only when the VALIDA_GPS parameter is "S". If GPS is off, the message is asynchronous and
 * does not block, so the location settings screen opens at once, and _conectagps is called whether
 * or not GPS was on.
 */
public static String  _activity_resume() throws Exception{
if ((mostCurrent._utils._get_parametro(mostCurrent.activityBA,"VALIDA_GPS")).equals("S")) { 
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._starter._gps1.getGPSEnabled())) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("GPS desligado, impossivel digitar pedidos...."),BA.ObjectToCharSequence("Atenção"),processBA);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._starter._gps1.getLocationSettingsIntent()));
 };
mostCurrent._utils._conectagps(mostCurrent.activityBA);
 };
return "";
}
/**
 * Raised both by the ACB search action and by the transparent button that _clv_itemclick lays over
 * the action bar title.
 */
public static String  _btnselecionacliente_click() throws Exception{
_selecionacliente();
return "";
}
/**
 * The resumable sub gets a null parent, which it never reads; everything goes through mostCurrent.
 */
public static void  _buttonpesquisa_click() throws Exception{
new ResumableSub_ButtonPesquisa_Click(null).resume(processBA, null);
}
/**
 * State 0 shows a non-cancelable progress dialog and state 1 picks a branch. State 3 rebuilds the
 * picker, while state 5 waits on RecarregarLista and resumes in state 7. Both branches end in
 * state 6, which hides the dialog and ends at -1.
 */
public static class ResumableSub_ButtonPesquisa_Click extends BA.ResumableSub {
public ResumableSub_ButtonPesquisa_Click(veldatix.comercial.menuclientes parent) {
this.parent = parent;
}
veldatix.comercial.menuclientes parent;
int _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Carregando"),anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 1:
// an empty search shows the full client list again
this.state = 6;
if (mostCurrent._veditpesquisa.getText().equals("")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
// _selecionacliente starts InicializaLista, which returns to this sub at its first Sleep, after
// one row; the dialog is then hidden while the remaining rows are still being added.
_selecionacliente();
 if (true) break;

case 5:
this.state = 6;
// The state is set to 7 before returning so that, when the "complete" event resumes this sub,
// result[0] holds the value RecarregarLista returned.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_recarregarlista()));
this.state = 7;
return;
case 7:
this.state = 6;
// Always 0 here, the value that RecarregarLista returns from its final state.
_res = (Integer) result[0];
 if (true) break;

case 6:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (true) break;

            }
        }
    }
}
/**
 * The icons are loaded from the assets folder and must be initialized before the actions that use
 * them are added. The bar's own title is left empty while the activity title is set, then the bar
 * is added at the top, full width and 60 dip high.
 */
public static String  _carregaactionbar() throws Exception{
mostCurrent._homeicon.Initialize((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Home_48.png").getObject()));
mostCurrent._findicon.Initialize((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"search_32.png").getObject()));
mostCurrent._acb.Initialize(mostCurrent.activityBA,"ACB");
mostCurrent._acb.setTitle(BA.ObjectToCharSequence(""));
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Menu Cliente"));
mostCurrent._acb.setActionWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (58)));
mostCurrent._acb.AddHomeAction(mostCurrent._main._id_action_home,mostCurrent._homeicon.getObject());
mostCurrent._acb.AddAction(mostCurrent._main._id_action_consulta,mostCurrent._findicon.getObject());
mostCurrent._acb.setBackground(mostCurrent._utils._abcolor(mostCurrent.activityBA).getObject());
mostCurrent._activity.AddView((android.view.View)(mostCurrent._acb.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
return "";
}
/**
 * The old list view is removed first so that repeated calls do not stack lists. Each item's tag
 * string becomes the value that _listmenu_itemclick switches on, and the list has 4 items, or 9
 * when the order-entry condition holds.
 */
public static String  _carregamenu() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _rspu = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _rsped = null;
if (mostCurrent._listmenu.IsInitialized()) { 
mostCurrent._listmenu.RemoveView();};
mostCurrent._listmenu.Initialize(mostCurrent.activityBA,"ListMenu");
int _tipousuario = mostCurrent._utils._gettipousuario(mostCurrent.activityBA);
_rspu = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_rsped = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_rspu = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(mostCurrent._starter._vsql.ExecQuery("SELECT * FROM usuario")));
// Only the first usuario row is consulted for cadastraPedido.
_rspu.setPosition((int) (0));
_rsped = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(mostCurrent._starter._vsql.ExecQuery("SELECT * FROM pedido WHERE onAndroid = 1")));
// order entry items only for user type 1, or when the user may enter orders and none is pending
if (_tipousuario==1 || (_rspu.GetInt("cadastraPedido")==1 && _rsped.getRowCount()==0)) { 
mostCurrent._listmenu.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Digitar Pedido"),BA.ObjectToCharSequence(""),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"pedido_48.png").getObject()),(Object)("DigitarPedido"));
mostCurrent._listmenu.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Registrar Visita"),BA.ObjectToCharSequence(""),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"nvenda_250.png").getObject()),(Object)("DigitarVisita"));
mostCurrent._listmenu.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Listar Pedidos Digitados"),BA.ObjectToCharSequence(""),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ic_pedidos_listagem.png").getObject()),(Object)("DigitacaoPedido"));
mostCurrent._listmenu.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Listar Visitas Digitadas"),BA.ObjectToCharSequence(""),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ic_visita_negativa_listagem.png").getObject()),(Object)("DigitacaoVisitaNegativa"));
mostCurrent._listmenu.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Pesquisa Mercado"),BA.ObjectToCharSequence(""),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"search_48.png").getObject()),(Object)("DigitacaoPesquisa"));
 };
// Both cursors are closed once the condition has been evaluated; the four consultation items below
// are added in every case.
_rspu.Close();
_rsped.Close();
mostCurrent._listmenu.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Dados Cadastrais"),BA.ObjectToCharSequence(""),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"cadastro_48.png").getObject()),(Object)("ConsultaDadosCadastrais"));
mostCurrent._listmenu.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Títulos em Aberto"),BA.ObjectToCharSequence(""),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"titulo_48.png").getObject()),(Object)("ConsultaTitulosAberto"));
mostCurrent._listmenu.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Histórico de Pedidos"),BA.ObjectToCharSequence(""),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"pedido_diario_48.png").getObject()),(Object)("ConsultaHistoricoPedido"));
mostCurrent._listmenu.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Histórico de Faturamento"),BA.ObjectToCharSequence(""),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"faturamentodia_48.png").getObject()),(Object)("ConsultaHistoricoFaturamento"));
// Styling goes through the list's shared TwoLinesAndBitmap template, so it applies to every item.
mostCurrent._listmenu.getTwoLinesAndBitmap().Label.setHeight(mostCurrent._listmenu.getTwoLinesAndBitmap().getItemHeight());
mostCurrent._listmenu.getTwoLinesAndBitmap().Label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._listmenu.getTwoLinesAndBitmap().Label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._listmenu.setScrollingBackgroundColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// The list's top edge is the action bar's bottom edge.
int _top = (int) (mostCurrent._acb.getTop()+mostCurrent._acb.getHeight());
int _height = 0;
// list height fits its items, limited to the space below the action bar
if ((mostCurrent._listmenu.getTwoLinesAndBitmap().getItemHeight()*mostCurrent._listmenu.getSize())+(mostCurrent._listmenu.getSize()-1)*2<anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_top) { 
_height = (int) ((mostCurrent._listmenu.getTwoLinesAndBitmap().getItemHeight()*mostCurrent._listmenu.getSize())+(mostCurrent._listmenu.getSize()-1)*2);
 }else {
_height = (int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_top);
 };
mostCurrent._activity.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// The list is placed 1 dip below the action bar's bottom edge, across the full width.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._listmenu.getObject()),(int) (0),(int) (_top+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),_height);
return "";
}
/**
 * Splits the tapped value at its first "-": with "1042-Loja Centro", indexOf gives 4, so _mid is
 * called with (0, 4) for the code and with (5, 16-4-1 = 11) for the title. A name that itself
 * contains "-" stays whole in the title.
 */
public static String  _clv_itemclick(int _index,Object _value) throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _btnselecionacli = null;
anywheresoftware.b4a.objects.ImageViewWrapper _imview = null;
String _conteudo = "";
String _diasatraso = "";
String _situacao = "";
_btnselecionacli = new anywheresoftware.b4a.objects.ButtonWrapper();
_imview = new anywheresoftware.b4a.objects.ImageViewWrapper();
_conteudo = BA.ObjectToString(_value);
// item value is "code-name"
mostCurrent._main._vcodigocliente = mostCurrent._utils._mid(mostCurrent.activityBA,BA.ObjectToString(_value),(int) (0),_conteudo.indexOf("-"));
mostCurrent._acb.setTitle(BA.ObjectToCharSequence(mostCurrent._utils._mid(mostCurrent.activityBA,BA.ObjectToString(_value),(int) (_conteudo.indexOf("-")+1),(int) (_conteudo.length()-_conteudo.indexOf("-")-1))));
// The subtitle falls back to an empty city when the code is missing from _vmapcidade.
mostCurrent._acb.setSubTitle(BA.ObjectToCharSequence(mostCurrent._main._vcodigocliente+" - "+BA.ObjectToString(mostCurrent._vmapcidade.GetDefault((Object)(mostCurrent._main._vcodigocliente),(Object)("")))));
_imview.setObject((android.widget.ImageView)(mostCurrent._acb.GetActionView(mostCurrent._main._id_action_home)));
_btnselecionacli.Initialize(mostCurrent.activityBA,"btnSelecionaCliente");
_btnselecionacli.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._vime.HideKeyboard(mostCurrent.activityBA);
// A null result, meaning no CREDITO_CLIENTE row, is treated as 0 days; the text is parsed as a
// double and then truncated, so "2.0" counts as 2.
_diasatraso = mostCurrent._starter._vsql.ExecQuerySingleResult2("SELECT DIASATRASO FROM CREDITO_CLIENTE WHERE CLIENTE = ?",new String[]{mostCurrent._main._vcodigocliente});
_situacao = mostCurrent._starter._vsql.ExecQuerySingleResult2("SELECT IES_SITUACAO FROM CLIENTE WHERE IDCLIENTE = ?",new String[]{mostCurrent._main._vcodigocliente});
// warn when the client has overdue days or is not active
if ((_diasatraso != null ? (int) Double.parseDouble(_diasatraso) : 0)>0 || _situacao.equals("A") == false) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Cliente com problema(s) financeiro(s)!"),BA.ObjectToCharSequence("Atenção"),processBA);
 };
// The client's price table is saved in main alongside the client code.
mostCurrent._main._vtabelacliente = mostCurrent._starter._vsql.ExecQuerySingleResult2("SELECT Tabela FROM Cliente WHERE idCliente = ?",new String[]{mostCurrent._main._vcodigocliente});
// Removing the picker panel reveals the action bar and the menu list underneath.
if (mostCurrent._vpanelcli.IsInitialized()) { 
mostCurrent._vpanelcli.RemoveView();};
// The menu is rebuilt now that a client is selected; its entries depend on the user row and on
// pending orders.
_carregamenu();
// The button starts at the right edge of the home action's view and spans the rest of the width at
// the bar's 60 dip height, so a tap on the title area raises btnSelecionaCliente_click and reopens
// the picker.
mostCurrent._activity.AddView((android.view.View)(_btnselecionacli.getObject()),_imview.getWidth(),(int) (0),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_imview.getWidth()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
// Brought to the front so that it stays above the action bar.
_btnselecionacli.BringToFront();
return "";
}
public static void  _complete(int _res) throws Exception{
}
/**
 * Called once per activity instance from initializeGlobals; it replaces every view wrapper with a
 * new, uninitialized one.
 */
public static String  _globals() throws Exception{
mostCurrent._acb = new de.amberhome.SimpleActionBar.ActionBarWrapper();
mostCurrent._homeicon = new BitmapDrawable();
mostCurrent._findicon = new BitmapDrawable();
mostCurrent._listmenu = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._veditpesquisa = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._vpanelcli = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._vime = new anywheresoftware.b4a.objects.IME();
_date = "";
mostCurrent._vmapcidade = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._clv = new b4a.example3.customlistview();
mostCurrent._buttonpesquisa = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/**
 * Started with a null parent and no result; it runs until its first Sleep and then returns control
 * to the caller.
 */
public static void  _inicializalista() throws Exception{
new ResumableSub_InicializaLista(null).resume(processBA, null);
}
/**
 * The query result is kept in starter's shared cursor, so RecarregarLista later filters the same
 * rows without querying again. With an empty table it shows a message, opens the configuration
 * screen and finishes, and the loop then runs zero times because the limit is -1.
 */
public static class ResumableSub_InicializaLista extends BA.ResumableSub {
public ResumableSub_InicializaLista(veldatix.comercial.menuclientes parent) {
this.parent = parent;
}
veldatix.comercial.menuclientes parent;
int _n = 0;
CSBuilder _cs = null;
int step10;
int limit10;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Any earlier cursor is closed before being replaced, so reopening the picker does not leave the
// previous query open.
if (mostCurrent._starter._vcursor.IsInitialized()) { 
mostCurrent._starter._vcursor.Close();};
mostCurrent._starter._vcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(mostCurrent._starter._vsql.ExecQuery("SELECT * FROM CLIENTE LEFT JOIN CREDITO_CLIENTE ON idCliente = cliente ORDER BY nome")));
if (true) break;

case 1:
this.state = 4;
if (mostCurrent._starter._vcursor.getRowCount()==0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Efetue a configuração e receba a carga para poder continuar."),BA.ObjectToCharSequence("Atenção"),processBA);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._utilsconfiguracao.getObject()));
mostCurrent._activity.Finish();
 if (true) break;

case 4:
this.state = 5;
mostCurrent._veditpesquisa.setHint("Digite o Nome ou codigo do cliente");
mostCurrent._vmapcidade.Initialize();
_cs = new CSBuilder();
if (true) break;

case 5:
// for N = 0 to RowCount - 1
this.state = 20;
step10 = 1;
limit10 = (int) (mostCurrent._starter._vcursor.getRowCount()-1);
_n = (int) (0) ;
this.state = 21;
if (true) break;

case 7:
this.state = 8;
_cs.Initialize();
mostCurrent._starter._vcursor.setPosition(_n);
 if (true) break;

case 8:
// status icon: green for active (yellow added when overdue), red otherwise
this.state = 19;
if ("A".equals(mostCurrent._starter._vcursor.GetString("ies_situacao"))) { 
this.state = 10;
}else if (mostCurrent._starter._vcursor.GetString("ies_situacao") != null && !mostCurrent._starter._vcursor.GetString("ies_situacao").equals("")) { 
this.state = 18;
}else {
this.state = 16;
}if (true) break;

case 10:
this.state = 11;
_cs.Color(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (23),(int) (140),(int) (13))).Typeface(TypefaceWrapper.getFONTAWESOME()).Size((int) (24)).Append(BA.ObjectToCharSequence((anywheresoftware.b4a.keywords.Common.Chr((int) (0xf111))))).PopAll();
if (true) break;

case 11:
this.state = 14;
if (mostCurrent._starter._vcursor.GetInt("diasAtraso")>0) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
_cs.Color(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (247),(int) (0))).Typeface(TypefaceWrapper.getFONTAWESOME()).Size((int) (24)).Append(BA.ObjectToCharSequence((anywheresoftware.b4a.keywords.Common.Chr((int) (0xf111))))).PopAll();
 if (true) break;

case 14:
this.state = 19;
 if (true) break;

case 16:
this.state = 19;
_cs.Color(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (0),(int) (21))).Typeface(TypefaceWrapper.getFONTAWESOME()).Size((int) (24)).Append(BA.ObjectToCharSequence((anywheresoftware.b4a.keywords.Common.Chr((int) (0xf111))))).PopAll();
 if (true) break;

case 18:
this.state = 19;
_cs.Color(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (0),(int) (21))).Typeface(TypefaceWrapper.getFONTAWESOME()).Size((int) (24)).Append(BA.ObjectToCharSequence((anywheresoftware.b4a.keywords.Common.Chr((int) (0xf111))))).PopAll();
 if (true) break;

case 19:
this.state = 22;
_cs.Color(anywheresoftware.b4a.keywords.Common.Colors.Black).Typeface(TypefaceWrapper.DEFAULT).Size((int) (14)).Append(BA.ObjectToCharSequence(" "+mostCurrent._starter._vcursor.GetString("nome"))).Append(BA.ObjectToCharSequence("\n")).Size((int) (12)).Append(BA.ObjectToCharSequence(mostCurrent._starter._vcursor.GetString("idCliente")+"-"+mostCurrent._starter._vcursor.GetString("cidade").trim()+"-"+mostCurrent._starter._vcursor.GetString("estado").trim())).PopAll();
// Each item shows the styled text, while its value is the "code-name" string that _clv_itemclick
// later splits at the first "-".
mostCurrent._clv._addtextitem(_cs.getObject(),(Object)(mostCurrent._starter._vcursor.GetString("idCliente")+"-"+mostCurrent._starter._vcursor.GetString("nome")));
mostCurrent._vmapcidade.Put((Object)(mostCurrent._starter._vcursor.GetString("idCliente")),(Object)(mostCurrent._starter._vcursor.GetString("cidade")));
// Sleep(0) yields to the message queue after every row, so the screen stays responsive; the sub
// resumes in state 23, which leads to the increment in 22 and the loop test in 21.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 23;
return;

case 20:
this.state = -1;
if (true) break;

case 21:
this.state = 20;
if ((step10 > 0 && _n <= limit10) || (step10 < 0 && _n >= limit10)) this.state = 7;
if (true) break;

case 22:
this.state = 21;
_n = ((int)(0 + _n + step10)) ;
if (true) break;

case 23:
this.state = 22;
if (true) break;

            }
        }
    }
}
/**
 * "SelecionaCliente" is handled before the client check, so it works with no client chosen. Every
 * route in the switch needs a non-empty client code, and the case numbers follow the order of the
 * listed tag strings.
 */
public static String  _listmenu_itemclick(int _index,Object _value) throws Exception{
if (BA.switchObjectToInt(_value,"SelecionaCliente") == 0) { 
_selecionacliente();
 };
if (mostCurrent._main._vcodigocliente.length()>0) { 
switch (BA.switchObjectToInt(_value,"SelecionaCliente","DigitacaoPedido","DigitacaoVisitaNegativa","DigitarPedido","DigitarVisita","DigitacaoPesquisa","DigitacaoNaoVenda","ConsultaDadosCadastrais","ConsultaTitulosAberto","ConsultaHistoricoPedido","ConsultaHistoricoFaturamento","ConsultaCurva")) {
case 0:
_selecionacliente();
 break;
case 1:
// The main flags are set before each StartActivity so that the started screen can read them.
mostCurrent._main._chamadigitacao = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._main._vgravavisita = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._digitacaopedidolistagem.getObject()));
 break;
case 2:
mostCurrent._main._chamadigitacao = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._main._vgravavisita = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._digitacaovisitanegativa.getObject()));
 break;
case 3:
// setDateFormat changes DateTime's date format for later Date calls too, not just for the line
// below.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yy");
_date = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
anywheresoftware.b4a.keywords.Common.LogImpl("325165847","dif: "+BA.NumberToString(mostCurrent._utils._datenod(mostCurrent.activityBA,mostCurrent._main._vulttransmissao,_date)),0);
anywheresoftware.b4a.keywords.Common.LogImpl("325165848",mostCurrent._main._vulttransmissao+" - "+_date,0);
// orders may only be entered when the data was received today
if (mostCurrent._utils._datenod(mostCurrent.activityBA,mostCurrent._main._vulttransmissao,_date)==0) { 
mostCurrent._main._chamadigitacao = anywheresoftware.b4a.keywords.Common.True;
// Sets the order operation to "N" and turns on visit recording before order entry starts.
mostCurrent._main._voperacaopedido = "N";
mostCurrent._main._vgravavisita = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._digitacaopedido.getObject()));
 }else {
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("É necessário receber carga antes de digitar pedidos."),BA.ObjectToCharSequence("Atenção"),processBA);
mostCurrent._activity.Finish();
mostCurrent._main._vpermitereceber = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._utilscomunicacao.getObject()));
 };
 break;
case 4:
mostCurrent._main._chamadigitacao = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._main._vgravavisita = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._digitacaovisitanegativa.getObject()));
 break;
case 5:
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._digitacaopesquisa.getObject()));
 break;
case 6:
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._digitacaonaovenda.getObject()));
 break;
case 7:
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._consultadadoscadastrais.getObject()));
 break;
case 8:
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._consultatitulosaberto.getObject()));
 break;
case 9:
mostCurrent._main._vhistoricototal = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._consultapedidos.getObject()));
 break;
case 10:
mostCurrent._main._vhistoricototal = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._consultafaturamentos.getObject()));
 break;
case 11:
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._consultacurvacliente.getObject()));
 break;
}
;
 };
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * RecarregarLista has no Sleep or WaitFor, so the call to resume runs it to completion before the
 * wrapper is returned for WaitFor.
 */
public static Common.ResumableSubWrapper  _recarregarlista() throws Exception{
ResumableSub_RecarregarLista rsub = new ResumableSub_RecarregarLista(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Clears the list and rebuilds it from the cached cursor, keeping only rows whose "code-name" text
 * contains the uppercased search text. The row text is not uppercased, so the match is
 * case-sensitive against it: "silva" becomes "SILVA" and matches "15-JOAO SILVA" but not "15-Joao
 * Silva".
 */
public static class ResumableSub_RecarregarLista extends BA.ResumableSub {
public ResumableSub_RecarregarLista(veldatix.comercial.menuclientes parent) {
this.parent = parent;
}
veldatix.comercial.menuclientes parent;
String _s = "";
String _vseek1 = "";
CSBuilder _cs = null;
int _n = 0;
int step6;
int limit6;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
mostCurrent._clv._clear();
_s = "";
_vseek1 = "";
_s = mostCurrent._veditpesquisa.getText().toUpperCase();
// The city map is cleared along with the list, so after a search it holds only the matched
// clients.
mostCurrent._vmapcidade.Initialize();
_cs = new CSBuilder();
if (true) break;

case 1:
// for n = 0 to RowCount - 1
this.state = 20;
step6 = 1;
limit6 = (int) (mostCurrent._starter._vcursor.getRowCount()-1);
_n = (int) (0) ;
this.state = 21;
if (true) break;

case 3:
this.state = 4;
mostCurrent._starter._vcursor.setPosition(_n);
_vseek1 = mostCurrent._starter._vcursor.GetString("idCliente")+"-"+mostCurrent._starter._vcursor.GetString("nome");
if (true) break;

case 4:
// only clients whose "code-name" contains the search text
this.state = 19;
if (_vseek1.contains(_s)==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_cs.Initialize();
if (true) break;

case 7:
this.state = 18;
if ("A".equals(mostCurrent._starter._vcursor.GetString("ies_situacao"))) { 
this.state = 9;
}else if (mostCurrent._starter._vcursor.GetString("ies_situacao") != null && !mostCurrent._starter._vcursor.GetString("ies_situacao").equals("")) { 
this.state = 17;
}else {
this.state = 15;
}if (true) break;

case 9:
this.state = 10;
_cs.Color(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (23),(int) (140),(int) (13))).Typeface(TypefaceWrapper.getFONTAWESOME()).Size((int) (24)).Append(BA.ObjectToCharSequence((anywheresoftware.b4a.keywords.Common.Chr((int) (0xf111))))).PopAll();
if (true) break;

case 10:
this.state = 13;
if (mostCurrent._starter._vcursor.GetInt("diasAtraso")>0) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
_cs.Color(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (247),(int) (0))).Typeface(TypefaceWrapper.getFONTAWESOME()).Size((int) (24)).Append(BA.ObjectToCharSequence((anywheresoftware.b4a.keywords.Common.Chr((int) (0xf111))))).PopAll();
 if (true) break;

case 13:
this.state = 18;
 if (true) break;

case 15:
this.state = 18;
_cs.Color(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (0),(int) (21))).Typeface(TypefaceWrapper.getFONTAWESOME()).Size((int) (24)).Append(BA.ObjectToCharSequence((anywheresoftware.b4a.keywords.Common.Chr((int) (0xf111))))).PopAll();
 if (true) break;

case 17:
this.state = 18;
_cs.Color(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (0),(int) (21))).Typeface(TypefaceWrapper.getFONTAWESOME()).Size((int) (24)).Append(BA.ObjectToCharSequence((anywheresoftware.b4a.keywords.Common.Chr((int) (0xf111))))).PopAll();
 if (true) break;

case 18:
this.state = 19;
_cs.Color(anywheresoftware.b4a.keywords.Common.Colors.Black).Typeface(TypefaceWrapper.DEFAULT).Size((int) (14)).Append(BA.ObjectToCharSequence(" "+mostCurrent._starter._vcursor.GetString("nome"))).Append(BA.ObjectToCharSequence("\n")).Size((int) (12)).Append(BA.ObjectToCharSequence(mostCurrent._starter._vcursor.GetString("idCliente")+"-"+mostCurrent._starter._vcursor.GetString("cidade").trim()+"-"+mostCurrent._starter._vcursor.GetString("estado").trim())).PopAll();
mostCurrent._clv._addtextitem(_cs.getObject(),(Object)(mostCurrent._starter._vcursor.GetString("idCliente")+"-"+mostCurrent._starter._vcursor.GetString("nome")));
mostCurrent._vmapcidade.Put((Object)(mostCurrent._starter._vcursor.GetString("idCliente")),(Object)(mostCurrent._starter._vcursor.GetString("cidade")));
if (true) break;

case 19:
this.state = 22;
 if (true) break;

case 20:
this.state = -1;
// Returns 0, which ResumableSub_ButtonPesquisa_Click stores in _res after its WaitFor.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(0));
return;

case 21:
this.state = 20;
if ((step6 > 0 && _n <= limit6) || (step6 < 0 && _n >= limit6)) this.state = 3;
if (true) break;

case 22:
this.state = 21;
_n = ((int)(0 + _n + step6)) ;
if (true) break;

            }
        }
    }
}
/**
 * Any existing picker is replaced with a fresh full-screen panel above the menu, and the panel
 * loads the "CLV" layout. _clv, _veditpesquisa and _buttonpesquisa are not initialized anywhere in
 * this class; they are used only after this layout loads.
 */
public static String  _selecionacliente() throws Exception{
if (mostCurrent._vpanelcli.IsInitialized()) { 
mostCurrent._vpanelcli.RemoveView();};
mostCurrent._vpanelcli.Initialize(mostCurrent.activityBA,"");
mostCurrent._vpanelcli.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._vpanelcli.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._vpanelcli.LoadLayout("CLV",mostCurrent.activityBA);
// InicializaLista returns after its first row, so the colours and focus below are applied while
// the remaining rows are still being added.
_inicializalista();
mostCurrent._activity.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._vpanelcli.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._veditpesquisa.RequestFocus();
return "";
}
/**
 * Typing does not filter the list; filtering happens only through the search button.
 */
public static String  _veditpesquisa_textchanged(String _old,String _new) throws Exception{
return "";
}
}

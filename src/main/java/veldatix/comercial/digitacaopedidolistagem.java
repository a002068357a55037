/*
 * Shows the orders entered for the current client as a scrollable grid under a custom action bar,
 * with actions to create, edit and delete an order. onCreate builds or reuses the process-wide BA
 * and polls with WaitForLayout until the layout has a size. afterFirstLayout then creates the
 * activity BA, runs the globals and raises activity_create and activity_resume, which build the
 * action bar and load one of two grids depending on whether main._vdataroteiro is set. The static
 * mostCurrent instance, processBA and many static fields of main (column widths, selected row,
 * operation flags) are the state shared with the lifecycle code and with other screens. Deleting
 * runs through a resumable state machine that waits for an asynchronous confirmation dialog.
 */
package veldatix.comercial;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.sql.SQL;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class digitacaopedidolistagem extends Activity implements B4AActivity{
	/**
	 * Instance that the static event subs act on. It is set in onCreate and onResume and cleared
	 * in onPause unless dontPause is set, so it can be null while the activity is paused.
	 */
	public static digitacaopedidolistagem mostCurrent;
	private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Makes WaitForLayout run afterFirstLayout only once per creation. onCreate resets it to
	 * false.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create of the process has been raised, and is passed as
	 * that event's FirstTime argument.
	 */
	static boolean isFirst = true;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing. A later onCreate finishes
     * that instance if it is still alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and does not mark the
     * process BA as paused.
     */
    public static boolean dontPause;
    /**
     * Created by the first instance in the process and reused by every later one. All events are
     * raised through it.
     */
    public static BA processBA;
    /**
     * Bound to this instance's layout in afterFirstLayout and null before that. onResume relies on
     * that null to tell creation apart from a true resume.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Created lazily by addMenuItem and read by onCreateOptionsMenu. It stays null when no items
     * were added.
     */
    ArrayList<B4AMenuItem> menuItems;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// The first instance creates processBA and loads the event subs found by reflection on
		// this class. Later instances reuse it and instead finish any older instance that is still
		// alive.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "veldatix.comercial", "veldatix.comercial.digitacaopedidolistagem");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity previous = previousOne.get();
			if (previous != null && previous != this) {
				BA.LogInfo("Killing previous instance (digitacaopedidolistagem).");
				previous.finish();
			}
		}
		// The activity counts as paused until afterFirstLayout clears the flag after
		// activity_create has run.
		processBA.setActivityPaused(true);
		processBA.runHook("oncreate", this, null);
		// Drops the previous instance's activity BA reference. afterFirstLayout stores a weak
		// reference to the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
		// The helper receives the layout waiter. Only when it returns true does this method post
		// the first check after 5 ms.
		if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
			BA.handler.postDelayed(wl, 5);
	}

	/**
	 * Polls every 5 ms until the layout has a non-zero width. It then pins the layout to its
	 * measured size and calls afterFirstLayout once. It stops quietly if the call has already
	 * happened or no instance is current.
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
			// Copies the measured pixel size into the layout params so the layout keeps the size
			// it got on its first pass.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}

	 @Override
	    public void addMenuItem(B4AMenuItem item) {
	    	if (menuItems == null)
	    		menuItems = new ArrayList<B4AMenuItem>();
	    	menuItems.add(item);
	    }

	/**
	 * The order matters here. activityBA must exist before the globals run, and _globals must
	 * create the wrappers before activity_create, because _activity_create at once uses _acb, the
	 * icons, the scroll view and the cursor.
	 */
	private void afterFirstLayout() {
        // Another instance may have become current while the layout wait was running. In that case
        // this stale instance does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "veldatix.comercial", "veldatix.comercial.digitacaopedidolistagem");
		
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts the view id counter for the views this activity is about to create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "veldatix.comercial.digitacaopedidolistagem", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (digitacaopedidolistagem) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The activity_create handler may start another activity. If a different instance became
		// current meanwhile, the resume step is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (digitacaopedidolistagem) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Calls invalidateOptionsMenu by reflection on API 11 and later so the menu is rebuilt
        // after create. Any failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	@Override
	 public boolean onCreateOptionsMenu(android.view.Menu menu) {
		 super.onCreateOptionsMenu(menu);
		try {
	        if (processBA.subExists("activity_actionbarhomeclick")) {
	    		Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(getClass().getMethod("getActionBar").invoke(this), true);
	        }
        } catch (Exception e) {
        	e.printStackTrace(); 
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Here 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, which puts the item on the
				        // bar when there is space.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul so it matches the sub names that processBA
			// looks up.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}

		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // A tap on the home button is turned into activity_actionbarhomeclick and consumed.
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
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises the stored event from the UI thread, with the item title as the sender.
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
    /**
     * Lets other screens start this activity. The code here calls digitacaopedido.getObject() in
     * the same way.
     */
    public static Class<?> getObject() {
		return digitacaopedidolistagem.class;
	}
	/**
	 * Cached answers to whether the keypress and keyup subs exist. A null value means the check
	 * has not been done yet.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
	        return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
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
		/**
		 * A null or true result consumes the key. A false result for Back finishes the activity,
		 * and any other key falls through to the default handling.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true)
				return true;
			else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
	        return true;
		// Same lazy existence check and consumption rule as onKeyDown, but there is no special
		// handling for Back.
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
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it rather than the launching one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (digitacaopedidolistagem) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (digitacaopedidolistagem) Pause event (activity is not paused). **");
        // mostCurrent is still this instance at this point, because the check above returned
        // otherwise.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clears the reference so a later onCreate has no old instance to finish.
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
     * Raises activity_resume later on the handler. It checks again that the posted instance is
     * still current, since a pause or a new creation may happen between posting and running.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			digitacaopedidolistagem current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (digitacaopedidolistagem) Resume **");
		    if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Forwards the result to processBA and then to the hook, which receives only the request
		// and result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises "globals", which reaches _globals and creates new wrappers for this instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

    /**
     * Raises one activity_permissionresult per permission. A result of 0 (PERMISSION_GRANTED)
     * counts as granted, and grantResults is read at the same index as permissions.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Set to the selected cursor position as text when the edit action starts digitacaopedido.
 */
public static String _vpedidoselecionado = "";
/**
 * Created in _globals and initialized in _carregaactionbar. Whether it is initialized also decides
 * whether _activity_keypress consumes Back.
 */
public de.amberhome.SimpleActionBar.ActionBarWrapper _acb = null;
public anywheresoftware.b4a.objects.drawable.BitmapDrawable _homeicon = null;
public anywheresoftware.b4a.objects.drawable.BitmapDrawable _novoicon = null;
public anywheresoftware.b4a.objects.drawable.BitmapDrawable _alteraicon = null;
public anywheresoftware.b4a.objects.drawable.BitmapDrawable _excluiicon = null;
/**
 * Holds the grid rows. It is removed and initialized again on every grid load, and its horizontal
 * scroll moves the header.
 */
public flm.b4a.scrollview2d.ScrollView2DWrapper _vscrollview = null;
/**
 * Header row kept outside the scroll view. _vscrollview_scrollchanged shifts it sideways to stay
 * aligned with the columns.
 */
public anywheresoftware.b4a.objects.PanelWrapper _pnlheader = null;
/**
 * Cursor over the rows shown in the grid. Its position follows the selected row and is what the
 * edit and delete actions read, so it is replaced and closed on each reload.
 */
public anywheresoftware.b4a.sql.SQL.CursorWrapper _vcursor = null;
public b4a.example.dateutils _dateutils = null;
/**
 * These module fields stay null. Expressions such as mostCurrent._main._voperacaopedido still
 * work, because Java resolves static members through the declared type even when the reference is
 * null.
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
public veldatix.comercial.digitacaopesquisa _digitacaopesquisa = null;
public veldatix.comercial.digitacaovisitanegativa _digitacaovisitanegativa = null;
public veldatix.comercial.menuclientes _menuclientes = null;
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
 * Runs main's initializeProcessGlobals by reflection. Any failure, including a missing method, is
 * rethrown as a RuntimeException.
 */
public static void initializeProcessGlobals() {
		try {
		        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
public static void _acb_itemclicked(int _itemid) throws Exception{
// Starts the action state machine with no parent instance and runs its first step at once on
// processBA.
new ResumableSub_ACB_ItemClicked(null, _itemid).resume(processBA, null);
}
/**
 * State 0 handles the action id, state 1 handles the confirmation answer for delete, and state -1
 * ends the run. Each step sets state to -1 first so that a return without another wait finishes
 * the sub.
 */
public static class ResumableSub_ACB_ItemClicked extends BA.ResumableSub {
public ResumableSub_ACB_ItemClicked(digitacaopedidolistagem parent, int _itemid) {
this.parent = parent;
this._itemid = _itemid;
}
digitacaopedidolistagem parent;
int _itemid;
int _ret = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
return;
case 0: {
state = -1;
// Maps _itemid to the index of the matching id: home gives 0, novo gives 1, altera gives 2 and
// exclui gives 3. An id that matches none of them takes no case.
switch (BA.switchObjectToInt(_itemid,main._id_action_home,main._id_action_novo,main._id_action_altera,main._id_action_exclui)) {
case 0: {
mostCurrent._activity.Finish();
 break; }
case 1: {
// Starts a new order: the operation is "N" and the visit is to be recorded.
main._voperacaopedido = "N";
main._vgravavisita = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(digitacaopedido.getObject()));
 break; }
case 2: {
// Edit requires at least one row. The cursor position becomes the selected order as text, so
// position 2 is stored as "2", and no visit is recorded.
if (main._numberofrows >0) { 
main._voperacaopedido = "A";
_vpedidoselecionado = BA.NumberToString(mostCurrent._vcursor.getPosition());
main._vgravavisita = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(digitacaopedido.getObject()));
 };
 break; }
case 3: {
// Delete requires rows in the cursor. WaitFor registers this sub for msgbox_result, so the dialog
// answer comes back through resume with the answer in result[0].
if (mostCurrent._vcursor.getRowCount()>0) { 
_ret = 0;
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("Deseja realmente excluir o registro ?"),BA.ObjectToCharSequence("Aten\u00e7\u00e3o"),"OK","Cancelar","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(anywheresoftware.b4a.keywords.Common.Null)),processBA,false);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
// continues in state 1 once the dialog answer arrives
state = 1;
return;
 };
 break; }
}
 break; }
case 1: {
state = -1;
_ret = (Integer) result[0];
// Only the positive answer (OK) deletes. Cancel or dismissing the dialog leaves the data as it is.
if (_ret==DialogResponse.POSITIVE) { 
_excluir_dados();
 };
 break; }
default:
state = -1;
 break;
}
}
}
}
public static String  _activity_create(boolean _firsttime) throws Exception{
// When main._chamadigitacao is set, the order entry screen opens at once in new mode, while this
// list is still built underneath it.
if (mostCurrent._main._chamadigitacao) { 
mostCurrent._main._voperacaopedido  = "N";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._digitacaopedido.getObject()));
 };
mostCurrent._activity.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// The action bar has to be added before the grid, because both grid loaders place the header under
// its top plus height.
_carregaactionbar();
// A non-empty route date selects the route grid. An empty one selects the grid of orders entered
// for the client.
if (mostCurrent._main._vdataroteiro .length()>0) { 
_carregagrid2();
 }else {
_carregagrid();
 };
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// Returning true consumes Back once the action bar is initialized, so Back does not close this
// screen.
return _keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK && mostCurrent._acb.IsInitialized();
}
public static String  _activity_resume() throws Exception{
// Reloads the grid on every resume, so changes made in other screens appear when the user returns
// here.
if (mostCurrent._main._vdataroteiro .length()>0) { 
_carregagrid2();
 }else {
_carregagrid();
 };
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _carregaactionbar() throws Exception{
// Loads the four 48-pixel icons from the assets folder. A missing file makes LoadBitmap fail here.
mostCurrent._homeicon.Initialize((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Home_48.png").getObject()));
mostCurrent._novoicon.Initialize((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Novo_48.png").getObject()));
mostCurrent._alteraicon.Initialize((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Altera_48.png").getObject()));
mostCurrent._excluiicon.Initialize((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Exclui_48.png").getObject()));
// The "ACB" event prefix routes action clicks to _acb_itemclicked.
mostCurrent._acb.Initialize(mostCurrent.activityBA,"ACB");
mostCurrent._acb.setTitle(BA.ObjectToCharSequence(""));
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Pedidos Digitados"));
mostCurrent._acb.setActionWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (58)));
mostCurrent._acb.AddHomeAction(mostCurrent._main._id_action_home,mostCurrent._homeicon.getObject());
// edit actions are only offered outside of the route view
if (mostCurrent._main._vdataroteiro .length()==0) { 
mostCurrent._acb.AddAction(mostCurrent._main._id_action_novo,mostCurrent._novoicon.getObject());
mostCurrent._acb.AddAction(mostCurrent._main._id_action_altera,mostCurrent._alteraicon.getObject());
mostCurrent._acb.AddAction(mostCurrent._main._id_action_exclui,mostCurrent._excluiicon.getObject());
 };
mostCurrent._acb.setBackground(mostCurrent._utils._abcolor(mostCurrent.activityBA).getObject());
// Places the bar at the top left, spanning the full width and 60dip tall.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._acb.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
return "";
}
/**
 * Closes the previous cursor and queries this client's orders with onAndroid = 2, joined with
 * their items and grouped per pedidoLocal. The first four columns are date, local number, item
 * count and total, followed by every column of both tables from *. The grid is then rebuilt from
 * the cursor.
 */
public static String  _carregagrid() throws Exception{
main._rowcol _pos = null;
String[] _colnametemp = null;
int _i = 0;
String[] _itemtemp = null;
int _k = 0;
int _ntop = 0;
_pos = new main._rowcol();
if (mostCurrent._vcursor.IsInitialized()) { 
mostCurrent._vcursor.Close();};
mostCurrent._vcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._starter._vsql .ExecQuery2("Select pedido.dataPedidoLocal 'Data Emissão', pedido.pedidoLocal 'Pedido Local.', count(pedido_item.sequencia) 'Número Itens', pedido.totalPedido 'Total Ped', * FROM PEDIDO, pedido_item WHERE pedido.cliente=? AND pedido.onAndroid = 2 and pedido.pedidoLocal = pedido_item.pedidoLocal group by pedido.pedidoLocal", new String[] {mostCurrent._main._vcodigocliente}));
mostCurrent._utils._gridinitializecolumn (mostCurrent.activityBA);
// Only the four leading columns get widths here. Any later columns from * keep whatever values
// _columnwidth already holds.
mostCurrent._main._columnwidth [(int) (0)] = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100));
mostCurrent._main._columnwidth [(int) (1)] = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (150));
mostCurrent._main._columnwidth [(int) (2)] = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100));
mostCurrent._main._columnwidth [(int) (3)] = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100));
mostCurrent._main._numberofcolumns  = mostCurrent._vcursor.getColumnCount();
// Builds running offsets: totalcolumnwidth[i+1] = totalcolumnwidth[i] + columnwidth[i], and
// columnwidth_1 is each width minus the line width. Example: a line width of 1 with widths 100 and
// 150 gives offsets 1, 101 and 251, and inner widths 99 and 149.
mostCurrent._main._totalcolumnwidth [(int) (0)] = mostCurrent._main._collinewidth ;
{
final int step127 = 1;
final int limit127 = (int) (mostCurrent._main._numberofcolumns -1);
_i = (int) (0) ;
for (;_i <= limit127 ;_i = _i + step127 ) {
mostCurrent._main._columnwidth_1 [_i] = (int) (mostCurrent._main._columnwidth [_i]-mostCurrent._main._collinewidth );
mostCurrent._main._totalcolumnwidth [(int) (_i+1)] = (int) (mostCurrent._main._totalcolumnwidth [_i]+mostCurrent._main._columnwidth [_i]);
 }
};
// Vertical position just below the action bar, where the header goes.
_ntop = (int) (mostCurrent._acb.getTop()+mostCurrent._acb.getHeight());
// Removes the old header and scroll view first; otherwise each reload would stack another copy on
// the activity.
if (mostCurrent._pnlheader.IsInitialized()) { 
mostCurrent._pnlheader.RemoveView();};
if (mostCurrent._vscrollview.IsInitialized()) { 
mostCurrent._vscrollview.RemoveView();};
// The inner width is the last running offset, which is the full width of all columns including the
// lines.
mostCurrent._vscrollview.Initialize(mostCurrent.activityBA,mostCurrent._main._totalcolumnwidth [mostCurrent._main._numberofcolumns ],(int) (1),"vScrollView");
mostCurrent._vscrollview.FadingEdges(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._vscrollview.getPanel().setWidth(mostCurrent._main._totalcolumnwidth [mostCurrent._main._numberofcolumns ]);
mostCurrent._vscrollview.getPanel().setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._main._selectedrow  = (int) (0);
_colnametemp = new String[mostCurrent._vcursor.getColumnCount()];
java.util.Arrays.fill(_colnametemp,"");
{
final int step161 = 1;
final int limit161 = (int) (mostCurrent._vcursor.getColumnCount()-1);
_k = (int) (0) ;
for (;_k <= limit161 ;_k = _k + step161 ) {
_colnametemp[_k] = mostCurrent._vcursor.GetColumnName(_k);
 }
};
mostCurrent._utils._gridsetheader (mostCurrent.activityBA,_colnametemp,mostCurrent._pnlheader,mostCurrent._vscrollview);
mostCurrent._main._numberofrows  = (int) (0);
{
final int step174 = 1;
final int limit174 = (int) (mostCurrent._vcursor.getRowCount()-1);
_k = (int) (0) ;
for (;_k <= limit174 ;_k = _k + step174 ) {
mostCurrent._vcursor.setPosition((int) (_k));
_itemtemp = new String[mostCurrent._vcursor.getColumnCount()];
java.util.Arrays.fill(_itemtemp,"");
{
final int step178 = 1;
final int limit178 = (int) (mostCurrent._vcursor.getColumnCount()-1);
_i = (int) (0) ;
for (;_i <= limit178 ;_i = _i + step178 ) {
switch (_i) {
case 3: {
_itemtemp[_i] = "R$ "+anywheresoftware.b4a.keywords.Common.NumberFormat2(Double.parseDouble(mostCurrent._vcursor.GetString2(_i)),(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False);
 break; }
default: {
_itemtemp[_i] = mostCurrent._vcursor.GetString2(_i);
 break; }
}
;
 }
};
mostCurrent._utils._gridaddrow (mostCurrent.activityBA,_itemtemp,mostCurrent._vscrollview);
 }
};
// Selects the first row and moves the cursor to it, so edit and delete act on row 0 until the user
// taps another cell.
if (mostCurrent._vcursor.getRowCount()>0) { 
_pos.Col  = (int) (0);
_pos.Row  = (int) (0);
mostCurrent._utils._gridselectrow (mostCurrent.activityBA,_pos,mostCurrent._vscrollview);
mostCurrent._vcursor.setPosition((int) (0));
 };
// The header sits 1dip below the action bar. The scroll view starts 1dip below the header, spans
// the full width, and is as tall as 100%y minus the header's bottom.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pnlheader.getObject()),(int) (0),(int) (_ntop+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),mostCurrent._main._totalcolumnwidth [mostCurrent._main._numberofcolumns ],mostCurrent._main._rowheight );
mostCurrent._activity.AddView((android.view.View)(mostCurrent._vscrollview.getObject()),(int) (0),(int) (mostCurrent._pnlheader.getTop()+mostCurrent._pnlheader.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._pnlheader.getTop()-mostCurrent._pnlheader.getHeight()));
return "";
}
/**
 * Route-date mode. It runs the same grid build on a union of local orders and history orders for
 * the client and the route date, with four columns in the order date, sequence, total, O.F.
 */
public static String  _carregagrid2() throws Exception{
main._rowcol _pos = null;
String[] _colnametemp = null;
int _i = 0;
String[] _itemtemp = null;
int _k = 0;
int _ntop = 0;
_pos = new main._rowcol();
// Both parts are filtered by client and date; the date part of dataPedidoLocal is compared.
// UNION also drops rows that are identical in all four columns.
if (mostCurrent._vcursor.IsInitialized()) { 
mostCurrent._vcursor.Close();};
mostCurrent._vcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._starter._vsql .ExecQuery2("Select dataPedidoLocal 'Data Emissão', NSEQPEDIDO 'Número Seq.', totalPedido 'Total Ped', ordemFornecimento 'O.F.' FROM PEDIDO WHERE cliente=? AND substr(dataPedidoLocal,1,10)=? UNION SELECT dataPedido 'Data Emissão', pedido 'Número Seq.', totalPedido 'Total Ped', '' 'O.F.' FROM historicopedido WHERE cliente=? AND dataPedido=?", new String[] {mostCurrent._main._vcodigocliente, mostCurrent._main._vdataroteiro, mostCurrent._main._vcodigocliente, mostCurrent._main._vdataroteiro}));
mostCurrent._utils._gridinitializecolumn (mostCurrent.activityBA);
mostCurrent._main._columnwidth [(int) (0)] = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100));
mostCurrent._main._columnwidth [(int) (1)] = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (150));
mostCurrent._main._columnwidth [(int) (2)] = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100));
mostCurrent._main._columnwidth [(int) (3)] = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100));
mostCurrent._main._numberofcolumns  = mostCurrent._vcursor.getColumnCount();
mostCurrent._main._totalcolumnwidth [(int) (0)] = mostCurrent._main._collinewidth ;
{
final int step124 = 1;
final int limit124 = (int) (mostCurrent._main._numberofcolumns -1);
_i = (int) (0) ;
for (;_i <= limit124 ;_i = _i + step124 ) {
mostCurrent._main._columnwidth_1 [_i] = (int) (mostCurrent._main._columnwidth [_i]-mostCurrent._main._collinewidth );
mostCurrent._main._totalcolumnwidth [(int) (_i+1)] = (int) (mostCurrent._main._totalcolumnwidth [_i]+mostCurrent._main._columnwidth [_i]);
 }
};
_ntop = (int) (mostCurrent._acb.getTop()+mostCurrent._acb.getHeight());
if (mostCurrent._pnlheader.IsInitialized()) { 
mostCurrent._pnlheader.RemoveView();};
if (mostCurrent._vscrollview.IsInitialized()) { 
mostCurrent._vscrollview.RemoveView();};
mostCurrent._vscrollview.Initialize(mostCurrent.activityBA,mostCurrent._main._totalcolumnwidth [mostCurrent._main._numberofcolumns ],(int) (1),"vScrollView");
mostCurrent._vscrollview.FadingEdges(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._vscrollview.getPanel().setWidth(mostCurrent._main._totalcolumnwidth [mostCurrent._main._numberofcolumns ]);
mostCurrent._vscrollview.getPanel().setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._main._selectedrow  = (int) (0);
_colnametemp = new String[mostCurrent._vcursor.getColumnCount()];
java.util.Arrays.fill(_colnametemp,"");
{
final int step157 = 1;
final int limit157 = (int) (mostCurrent._vcursor.getColumnCount()-1);
_k = (int) (0) ;
for (;_k <= limit157 ;_k = _k + step157 ) {
_colnametemp[_k] = mostCurrent._vcursor.GetColumnName(_k);
 }
};
mostCurrent._utils._gridsetheader (mostCurrent.activityBA,_colnametemp,mostCurrent._pnlheader,mostCurrent._vscrollview);
mostCurrent._main._numberofrows  = (int) (0);
{
final int step170 = 1;
final int limit170 = (int) (mostCurrent._vcursor.getRowCount()-1);
_k = (int) (0) ;
for (;_k <= limit170 ;_k = _k + step170 ) {
mostCurrent._vcursor.setPosition((int) (_k));
_itemtemp = new String[mostCurrent._vcursor.getColumnCount()];
java.util.Arrays.fill(_itemtemp,"");
{
final int step174 = 1;
final int limit174 = (int) (mostCurrent._vcursor.getColumnCount()-1);
_i = (int) (0) ;
for (;_i <= limit174 ;_i = _i + step174 ) {
switch (_i) {
// Here the total is column 2 and is formatted with a minimum of zero integer digits instead of
// one.
case 2: {
_itemtemp[_i] = "R$ "+anywheresoftware.b4a.keywords.Common.NumberFormat2(Double.parseDouble(mostCurrent._vcursor.GetString2(_i)),(int) (0),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False);
 break; }
default: {
_itemtemp[_i] = mostCurrent._vcursor.GetString2(_i);
 break; }
}
;
 }
};
mostCurrent._utils._gridaddrow (mostCurrent.activityBA,_itemtemp,mostCurrent._vscrollview);
 }
};
if (mostCurrent._vcursor.getRowCount()>0) { 
_pos.Col  = (int) (0);
_pos.Row  = (int) (0);
mostCurrent._utils._gridselectrow (mostCurrent.activityBA,_pos,mostCurrent._vscrollview);
mostCurrent._vcursor.setPosition((int) (0));
 };
// Unlike _carregagrid, the header is placed directly at _ntop without the 1dip gap.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pnlheader.getObject()),(int) (0),_ntop,mostCurrent._main._totalcolumnwidth [mostCurrent._main._numberofcolumns ],mostCurrent._main._rowheight );
mostCurrent._activity.AddView((android.view.View)(mostCurrent._vscrollview.getObject()),(int) (0),(int) (mostCurrent._pnlheader.getTop()+mostCurrent._pnlheader.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._pnlheader.getTop()-mostCurrent._pnlheader.getHeight()));
return "";
}
/**
 * Each cell label's tag holds its row and column. The tapped row is highlighted and the cursor
 * moved to it, which keeps the cursor position equal to the visible selection.
 */
public static String  _cell_click() throws Exception{
main._rowcol _info = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
_info = new main._rowcol();
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.setObject((android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_info = (main._rowcol)(_lbl.getTag());
mostCurrent._utils._gridselectrow (mostCurrent.activityBA,_info,mostCurrent._vscrollview);
mostCurrent._vcursor.setPosition(_info.Row );
return "";
}
public static String  _cell_longclick() throws Exception{
main._rowcol _info = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
_info = new main._rowcol();
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.setObject((android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_info = (main._rowcol)(_lbl.getTag());
mostCurrent._utils._gridselectrow (mostCurrent.activityBA,_info,mostCurrent._vscrollview);
mostCurrent._vcursor.setPosition(_info.Row );
// A long press selects the row and then follows the same path as the edit action.
_acb_itemclicked(mostCurrent._main._id_action_altera );
return "";
}
/**
 * Reads dataPedidoLocal and pedidoLocal from the current cursor row. These columns come from the *
 * in _carregagrid's query; the route grid has no delete action, since _carregaactionbar adds it
 * only outside route mode.
 */
public static String  _excluir_dados() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _vcursor1 = null;
if (mostCurrent._main._selectedrow !=-1) { 
_vcursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Looks up this client's orders with the same date and onAndroid = 0. The number of rows found
// decides which of the two delete branches below runs.
_vcursor1 = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._starter._vsql .ExecQuery2("SELECT * FROM PEDIDO WHERE cliente=? AND dataPedidoLocal=? AND onAndroid = 0", new String[] {mostCurrent._main._vcodigocliente, mostCurrent._vcursor.GetString("dataPedidoLocal")}));
_vcursor1.setPosition((int) (0));
if (_vcursor1.getRowCount()>1) { 
mostCurrent._starter._vsql .ExecNonQuery2("DELETE FROM PEDIDO WHERE cliente=? AND pedidoLocal=?", anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {mostCurrent._main._vcodigocliente, mostCurrent._vcursor.GetString("pedidoLocal")}));
mostCurrent._starter._vsql .ExecNonQuery2("DELETE FROM pedido_item WHERE pedidoLocal=?", anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {mostCurrent._vcursor.GetString("pedidoLocal")}));
 }else {
mostCurrent._starter._vsql .ExecNonQuery2("DELETE FROM PEDIDO WHERE cliente=? AND pedidoLocal=?", anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {mostCurrent._main._vcodigocliente, mostCurrent._vcursor.GetString("pedidoLocal")}));
mostCurrent._starter._vsql .ExecNonQuery2("DELETE FROM pedido_item WHERE pedidoLocal=?", anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {mostCurrent._vcursor.GetString("pedidoLocal")}));
 };
_vcursor1.Close();
// Removes the visits of type 'P' linked to the order. This has to happen before _carregagrid,
// which closes and replaces _vcursor and so changes the row being read.
mostCurrent._starter._vsql .ExecNonQuery2("DELETE FROM visitas WHERE tipo='P' AND pedido=?", anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {mostCurrent._vcursor.GetString("pedidoLocal")}));
_carregagrid();
 };
return "";
}
/**
 * Creates new wrappers for each activity instance. afterFirstLayout runs it before
 * activity_create.
 */
public static String  _globals() throws Exception{
mostCurrent._acb = new de.amberhome.SimpleActionBar.ActionBarWrapper();
mostCurrent._homeicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
mostCurrent._novoicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
mostCurrent._alteraicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
mostCurrent._excluiicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
mostCurrent._vscrollview = new flm.b4a.scrollview2d.ScrollView2DWrapper();
mostCurrent._pnlheader = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._vcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
return "";
}
/**
 * Empty. The confirmation answer is read in state 1 of ResumableSub_ACB_ItemClicked instead.
 */
public static void  _msgbox_result(int _result) throws Exception{
}
public static String  _process_globals() throws Exception{
_vpedidoselecionado = "";
return "";
}
/**
 * Keeps the header aligned with the scrolled columns: a horizontal scroll of 120 moves the
 * header's left edge to -120.
 */
public static String  _vscrollview_scrollchanged(int _scrollx,int _scrolly) throws Exception{
mostCurrent._pnlheader.setLeft((int) (-_scrollx));
return "";
}
}

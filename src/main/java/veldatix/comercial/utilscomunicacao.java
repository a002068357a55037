/*
 * Runs the data-exchange screen of the sales app. It reads the user code, password, company and
 * server base address from the first CONFIGURACOES row, offers a receive/send choice, and on
 * Conectar drives a chain of resumable subs. Exporta gathers pending orders, visits, price survey
 * rows and client coordinates from the local SQLite database in starter._vsql and posts them as
 * form fields carrying JSON. After a successful post it calls marcaenviados, and ObterDados then
 * downloads a zip, unzips it and hands its text file to Importa, which empties the local tables
 * and replays each line as SQL; SolicitarVersao then checks for a newer version and closes the
 * screen. The lifecycle methods forward Android callbacks to the B4A event subs through processBA,
 * tracking the live instance in mostCurrent, while the static _v fields carry settings and the
 * chosen mode between subs.
 */
package veldatix.comercial;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import com.AB.ABZipUnzip.ABZipUnzip;

import de.amberhome.SimpleActionBar.ActionBarWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Extends Activity and implements B4AActivity so the B4A runtime can add menu items and raise the
 * event subs below. Static members are shared by every instance; instance members hold the views
 * of whichever instance mostCurrent points to, and the static subs reach them only through
 * mostCurrent.
 */
public class utilscomunicacao extends Activity implements B4AActivity {
    /**
     * Connection flag; _activity_create sets it from the phone state and closes the screen when it
     * ends false.
     */
    public static boolean _vconectado;
    public static String _vempresa = "";
    /**
     * Server base address from CONFIGURACOES. Script names are appended to it with no separator,
     * so any trailing slash must already be part of the stored value.
     */
    public static String _vendacesso = "";
    /**
     * Send and receive modes are stored as the strings from BA.ObjectToString(true) or
     * BA.ObjectToString(false) and compared only against those same conversions. The empty value
     * left by _globals matches neither, and _activity_create overwrites it.
     */
    public static String _venviar = "";
    public static String _vreceber = "";
    /**
     * _conecta_click blocks sending only when this is null; _globals sets it to an empty string.
     */
    public static String _vschprefix = "";
    /**
     * User code and password from CONFIGURACOES, sent with the export and download requests. The
     * code also names the text file that ObterDados expects inside the downloaded zip.
     */
    public static String _vusuariocodigo = "";
    public static String _vusuariosenha = "";
    /**
     * Set by WaitForLayout once the layout has a measured size; onCreate clears it so every new
     * instance waits for its own measurement.
     */
    static boolean afterFirstLayout;
    /**
     * When true, onPause still raises activity_pause but leaves the process marked running and
     * keeps mostCurrent set.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = true;
    /**
     * Passed to activity_create as firstTime and cleared after the first create in this process.
     */
    static boolean isFirst = true;
    /**
     * The instance that receives events. onCreate and onResume set it, and onPause clears it
     * unless dontPause is set. The static event subs dereference it, so they need a live current
     * instance.
     */
    public static utilscomunicacao mostCurrent;
    /**
     * Weak reference to an instance that was paused without finishing, so a newer instance's
     * onCreate can finish it; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide B4A context, created by the first onCreate in the process and reused by later
     * instances; all event raising and hooks pass through it.
     */
    public static BA processBA;
    private static boolean processGlobalsRun;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Caches the subExists result so the lookup runs only on the first key event; null means not
     * yet checked.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public ActionBarWrapper _acb = null;
    public BitmapDrawable _homeicon = null;
    /**
     * Conectar button; _conecta_click removes it once a transfer starts.
     */
    public ButtonWrapper _vbtconecta = null;
    /**
     * Cursor over CONFIGURACOES, positioned on row 0 and closed inside _activity_create.
     */
    public SQL.CursorWrapper _vcursorcnx = null;
    /**
     * Status label. It is initialized in _activity_create before _carregatela styles and places
     * it, and its text reports the transfer step.
     */
    public LabelWrapper _label_titulo = null;
    public Phone _vfonestatus = null;
    public ABZipUnzip _ziparc = null;
    /**
     * After _carregatela this refers only to the second radio (tag R); the first radio is
     * reachable only through the activity's view list.
     */
    public CompoundButtonWrapper.RadioButtonWrapper _vradio = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public starter _starter = null;
    public consultaprecos _consultaprecos = null;
    public consultapedidos _consultapedidos = null;
    public consultatitulosaberto _consultatitulosaberto = null;
    public consultapedidositem _consultapedidositem = null;
    public consultaultimascompras _consultaultimascompras = null;
    public consultaaprovacao _consultaaprovacao = null;
    public consultaaprovacaoitens _consultaaprovacaoitens = null;
    public consultaclientes _consultaclientes = null;
    public consultacota _consultacota = null;
    public consultacurvaabc _consultacurvaabc = null;
    public consultacurvacliente _consultacurvacliente = null;
    public consultadadoscadastrais _consultadadoscadastrais = null;
    public consultadadoscadastraisentrega _consultadadoscadastraisentrega = null;
    public consultafaturamentos _consultafaturamentos = null;
    public consultaitensfaturamento _consultaitensfaturamento = null;
    public consultaitenspedido _consultaitenspedido = null;
    public consultameta _consultameta = null;
    public consultanivelestoque _consultanivelestoque = null;
    public consultaroteiro _consultaroteiro = null;
    public dbutils _dbutils = null;
    public digitacaonaovenda _digitacaonaovenda = null;
    public digitacaopedido _digitacaopedido = null;
    public digitacaopedidolistagem _digitacaopedidolistagem = null;
    public digitacaopesquisa _digitacaopesquisa = null;
    public digitacaovisitanegativa _digitacaovisitanegativa = null;
    public menuclientes _menuclientes = null;
    public menuconsultas _menuconsultas = null;
    public notificationservice _notificationservice = null;
    public notify _notify = null;
    public utils _utils = null;
    public utilsatualizaversao _utilsatualizaversao = null;
    public utilsconfiguracao _utilsconfiguracao = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * Returns the class that identifies this module, as passed to httpjob._initialize and
     * Common.StartActivity.
     */
    public static Class<?> getObject() {
        return utilscomunicacao.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Becomes the current instance first, so later callbacks and the static subs see it.
        mostCurrent = this;
        // The first instance in the process builds processBA and loads this class's event subs. A
        // later instance instead finishes the earlier one held in previousOne, if it is still
        // alive and is not this same object.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "veldatix.comercial", "veldatix.comercial.utilscomunicacao");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (utilscomunicacao).");
                p.finish();
            }
        }
        // Counts as paused until afterFirstLayout raises activity_create and activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // No activity context is exposed to the shared process until afterFirstLayout sets a new
        // one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // Inside onCreate the layout has no size yet, so views placed by percentage must wait;
        // WaitForLayout polls until measurement is done. The poll is posted only when
        // startFromActivity returns true.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    /**
     * Polls every 5 ms on the UI handler and runs the create sequence once, for whichever instance
     * is current when the width first becomes nonzero.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Either creation already ran for this instance, or the activity paused before
            // measurement and cleared mostCurrent, so there is nothing to do.
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            // wait until the layout has been measured
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Pins the layout params to the measured pixel size, so percentage placement through
            // PerXToCurrent and PerYToCurrent works from fixed dimensions.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Second half of creation: builds the activity-level BA, raises globals and activity_create,
     * then activity_resume. An instance that is no longer current returns at once.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        // Ties the new BA to this layout and to processBA, and gives the process only a weak
        // reference to it so the activity is not kept alive.
        activityBA = new BA(this, layout, processBA, "veldatix.comercial", "veldatix.comercial.utilscomunicacao");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views that activity_create is about to create.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Runs only in B4A shell mode: it announces the shell on the first create and passes the
        // contexts and density to it.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "veldatix.comercial.utilscomunicacao", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals run first, through main, and then this module's globals, which allocate
        // fresh wrappers before activity_create uses them.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (utilscomunicacao) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create may have started another activity or finished this one, and mostCurrent
        // can then have moved on, in which case resume is skipped.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (utilscomunicacao) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11 and is called by reflection, so the menu is
        // rebuilt with any items added during activity_create.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The up button is enabled only when a handler sub exists, through reflection on the
            // platform ActionBar; any reflection failure is printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true has handled the menu itself, so the default item building is
        // skipped.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        // With no items added, returning false shows no menu.
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
                        // Value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items flagged for the bar
                        // appear there when space allows.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Event names are lowercased with the B4A culture; a click raises <name>_click with
            // the item title as sender.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up button; it raises activity_actionbarhomeclick and consumes
        // the selection.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Returns true after the hook runs, so the menu is always shown.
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

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Raised only when activity_windowfocuschanged is defined, and passes the new focus state.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    /**
     * Binds one menu item to its lowercased event name.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;
        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // On API 18 and later, Back is posted to the handler and reported as consumed at once.
            // The sub runs after this dispatch, and HandleKeyDelayed finishes the activity itself
            // when the sub does not consume the key.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                // Other keys, and Back on older versions, are decided synchronously; keys that are
                // not consumed fall through to the platform default.
                if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs activity_keypress either posted through run or inline through runDirectly, with the
     * same outcome rules.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        @Override
        public void run() {
            runDirectly(kc);
        }
        /**
         * Returns whether the key is consumed. _activity_keypress returns true only for Back while
         * the action bar is hidden, so Back during a transfer is swallowed and Back on the idle
         * screen closes it.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null result counts as consumed, the same as true.
            if (res == null || res == true) {
                return true;
            }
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
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it rather than the intent that
        // created the activity.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing to do if the activity paused before afterFirstLayout ran, or if it is no longer
        // the current instance.
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        // Dismisses any open B4A message box before the pause event is raised.
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (utilscomunicacao) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (utilscomunicacao) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // Without dontPause the process is marked paused and mostCurrent is cleared, which makes
        // pending WaitForLayout and ResumeMessage runs return without effect.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An activity that is only being hidden is remembered, so a newer instance can finish it
        // in onCreate.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference so no later onCreate tries to finish an instance that is already
        // destroyed.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reclaims current status at once; the resume event itself is posted rather than raised
        // inline.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is null until afterFirstLayout, which raises the first resume itself, so only
        // later resumes go through ResumeMessage.
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Holds the instance weakly and raises activity_resume only if that same instance is still
     * current when the message runs.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        @Override
        public void run() {
            utilscomunicacao mc = mostCurrent;
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (utilscomunicacao) Resume **");
            if (mc != mostCurrent)
                return;
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // processBA receives the result first; the hook then gets the request and result codes but
        // not the data intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raising globals runs _globals, which recreates the view wrappers and resets the static
        // settings.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // Loads main by name from the package and runs its initializeProcessGlobals; any
            // reflection failure becomes a RuntimeException and stops the create sequence.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Handles action bar clicks, event prefix ACB. switchObjectToInt returns 0 when itemId equals
     * main._id_action_home, so the home icon closes the screen; any other id does nothing.
     */
    public static String _acb_itemclicked(int itemId) throws Exception {
        switch (BA.switchObjectToInt(itemId, main._id_action_home)) {
            case 0: {
                mostCurrent._activity.Finish();
                break;
            }
        }
        return "";
    }

    /**
     * Builds the screen when afterFirstLayout raises activity_create; firstTime is not used here.
     */
    public static String _activity_create(boolean firstTime) throws Exception {
        mostCurrent._activity.setColor(Colors.White);
        // DateTime formats are process-wide, so these patterns also govern the date parsing and
        // formatting done later in Exporta and Importa.
        DateTime.setDateFormat("dd/MM/yyyy");
        DateTime.setTimeFormat("HH:mm:ss");
        _vconectado = true;
        // A CONNECTED mobile data state also sets the flag.
        if (Phone.GetDataState().equals("CONNECTED")) {
            _vconectado = true;
        }
        // So does a wifi_on system setting equal to "1".
        if (Phone.GetSettings("wifi_on").equals(BA.NumberToString(1))) {
            _vconectado = true;
        }
        // A false flag shows a data-unavailable message and closes the screen.
        if (!_vconectado) {
            Common.MsgboxAsync(BA.ObjectToCharSequence("Conex\u00e3o de dados indisponivel"), BA.ObjectToCharSequence("Aten\u00e7\u00e3o"), processBA);
            mostCurrent._activity.Finish();
        }
        // Precondition: CONFIGURACOES has at least one row, because row 0 is read with no count
        // check.
        mostCurrent._vcursorcnx = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery("SELECT * FROM CONFIGURACOES"));
        mostCurrent._vcursorcnx.setPosition(0);
        _vusuariocodigo = mostCurrent._vcursorcnx.GetString("CD_USUARIO").trim();
        _vusuariosenha = mostCurrent._vcursorcnx.GetString("DS_SENHA").trim();
        _vempresa = mostCurrent._vcursorcnx.GetString("EMPRESA").trim();
        // An ID_AMBIENTE of exactly "N" selects END_ACESSO as the server address; any other value
        // selects END_AMBIENTE.
        if (mostCurrent._vcursorcnx.GetString("ID_AMBIENTE").equals("N")) {
            _vendacesso = mostCurrent._vcursorcnx.GetString("END_ACESSO").trim();
        } else {
            _vendacesso = mostCurrent._vcursorcnx.GetString("END_AMBIENTE").trim();
        }
        // Closed once the settings have been copied into the statics.
        mostCurrent._vcursorcnx.Close();
        // Initialized with no event name; _carregatela styles and places it.
        mostCurrent._label_titulo.Initialize(mostCurrent.activityBA, "");
        // Both modes start off; _carregatela then turns receive on to match its pre-checked radio.
        _venviar = BA.ObjectToString(false);
        _vreceber = BA.ObjectToString(false);
        // Order matters: the action bar is the first view added and the hidden send radio the
        // second, which is why _conecta_click can remove that radio with RemoveViewAt(1).
        _carregaactionbar();
        _carregatela();
        return "";
    }

    /**
     * Returning true consumes the key, which HandleKeyDelayed treats as handled; false lets Back
     * close the screen.
     */
    public static boolean _activity_keypress(int keyCode) throws Exception {
        // consume the back key while the action bar is hidden, that is during a transfer
        return keyCode == KeyCodes.KEYCODE_BACK && !mostCurrent._acb.getVisible();
    }

    /**
     * Empty handlers: pausing and resuming need no work on this screen.
     */
    public static String _activity_pause(boolean userClosed) throws Exception {
        return "";
    }

    public static String _activity_resume() throws Exception {
        return "";
    }

    /**
     * Builds a 60 dip action bar across the full width at the top. Its own title is left empty and
     * the activity title is set instead, with a home icon loaded from the assets.
     */
    public static String _carregaactionbar() throws Exception {
        mostCurrent._homeicon.Initialize(Common.LoadBitmap(File.getDirAssets(), "Home_48.png").getObject());
        // Event prefix ACB routes item clicks to _acb_itemclicked.
        mostCurrent._acb.Initialize(mostCurrent.activityBA, "ACB");
        mostCurrent._acb.setTitle(BA.ObjectToCharSequence(""));
        mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Conex\u00e3o de dados"));
        // Each action slot is 58 dip wide, just under the 60 dip bar height.
        mostCurrent._acb.setActionWidth(Common.DipToCurrent(58));
        mostCurrent._acb.AddHomeAction(main._id_action_home, mostCurrent._homeicon.getObject());
        // The background comes from utils._abcolor.
        mostCurrent._acb.setBackground(utils._abcolor(mostCurrent.activityBA).getObject());
        mostCurrent._activity.AddView(mostCurrent._acb.getObject(), 0, 0, Common.PerXToCurrent(100.0f, mostCurrent.activityBA), Common.DipToCurrent(60));
        return "";
    }

    /**
     * Places two radios, the Conectar button and the status label below the 60 dip action bar, all
     * created in code.
     */
    public static String _carregatela() throws Exception {
        // The send-only radio, tag E, is created disabled and hidden, and nothing in this module
        // shows it again; it stays in the view tree until _conecta_click removes it by index.
        mostCurrent._vradio = new CompoundButtonWrapper.RadioButtonWrapper();
        mostCurrent._vradio.Initialize(mostCurrent.activityBA, "vRadio");
        mostCurrent._vradio.setText(BA.ObjectToCharSequence("Enviar dados"));
        mostCurrent._vradio.setTag("E");
        mostCurrent._vradio.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
        mostCurrent._vradio.setEnabled(false);
        mostCurrent._vradio.setVisible(false);
        mostCurrent._activity.AddView(mostCurrent._vradio.getObject(), Common.DipToCurrent(1), Common.DipToCurrent(70), Common.PerXToCurrent(100.0f, mostCurrent.activityBA), Common.DipToCurrent(40));
        // _vradio is reassigned, so from here on it refers to the receive/send radio, tag R.
        mostCurrent._vradio = new CompoundButtonWrapper.RadioButtonWrapper();
        mostCurrent._vradio.Initialize(mostCurrent.activityBA, "vRadio");
        mostCurrent._vradio.setText(BA.ObjectToCharSequence("Receber/Enviar dados"));
        mostCurrent._vradio.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
        mostCurrent._vradio.setTag("R");
        // The mode statics are set to match the pre-checked radio: receive on, send off.
        mostCurrent._vradio.setChecked(true);
        _venviar = BA.ObjectToString(false);
        _vreceber = BA.ObjectToString(true);
        mostCurrent._activity.AddView(mostCurrent._vradio.getObject(), Common.DipToCurrent(1), Common.DipToCurrent(110), Common.PerXToCurrent(100.0f, mostCurrent.activityBA), Common.DipToCurrent(40));
        // When main._vpermitereceber is false the R radio is hidden too, but receive mode stays
        // selected, so Conectar still runs the full exchange.
        if (!main._vpermitereceber) {
            mostCurrent._vradio.setVisible(false);
        }
        // Event prefix Conecta routes taps to _conecta_click.
        mostCurrent._vbtconecta.Initialize(mostCurrent.activityBA, "Conecta");
        mostCurrent._vbtconecta.setText(BA.ObjectToCharSequence("Conectar"));
        mostCurrent._vbtconecta.setTextSize(16.0f);
        mostCurrent._vbtconecta.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
        // Offset 1 dip with a width of full width minus 2 dip, so the button sits 1 dip in from
        // each side; on a 360 dip wide screen it is 358 dip wide.
        mostCurrent._activity.AddView(mostCurrent._vbtconecta.getObject(), Common.DipToCurrent(1), Common.DipToCurrent(160), Common.PerXToCurrent(100.0f, mostCurrent.activityBA) - Common.DipToCurrent(2), Common.DipToCurrent(60));
        mostCurrent._label_titulo.setGravity(Gravity.CENTER_HORIZONTAL);
        mostCurrent._label_titulo.setTextSize(18.0f);
        mostCurrent._label_titulo.setTextColor(Colors.White);
        // Centered at half the screen height; Exporta and Importa add their progress label just
        // below it, at 55%.
        mostCurrent._activity.AddView(mostCurrent._label_titulo.getObject(), 0, Common.PerYToCurrent(50.0f, mostCurrent.activityBA), Common.PerXToCurrent(100.0f, mostCurrent.activityBA), Common.DipToCurrent(30));
        return "";
    }

    /**
     * Starts the exchange. It stops when both modes are off, sends the user to configuration when
     * both user code and password are empty, and blocks sending while _vschprefix is null;
     * otherwise it clears the controls and runs Exporta.
     */
    public static String _conecta_click() throws Exception {
        // Both modes off means there is nothing to do.
        if (_venviar.equals(BA.ObjectToString(false)) && _vreceber.equals(BA.ObjectToString(false))) {
            return "";
        }
        // Only both values empty triggers this: a code of "" with a password of "abc" still
        // connects.
        if (_vusuariocodigo.length() < 1 && _vusuariosenha.length() < 1) {
            Common.MsgboxAsync(BA.ObjectToCharSequence("\u00c9 necess\u00e1rio efetuar a configura\u00e7\u00e3o antes de conectar."), BA.ObjectToCharSequence("Aten\u00e7\u00e3o"), processBA);
            // Opens configuration and closes this screen, so the settings are read again when this
            // screen is next created.
            Common.StartActivity(processBA, utilsconfiguracao.getObject());
            mostCurrent._activity.Finish();
            return "";
        }
        if (_venviar.equals(BA.ObjectToString(true)) && _vschprefix == null) {
            Common.MsgboxAsync(BA.ObjectToCharSequence("\u00c9 necess\u00e1rio receber carga antes de enviar dados."), BA.ObjectToCharSequence("Aten\u00e7\u00e3o"), processBA);
            return "";
        }
        // From here the action bar stays hidden until the screen closes, since nothing in this
        // module shows it again.
        mostCurrent._acb.setVisible(false);
        mostCurrent._label_titulo.setText(BA.ObjectToCharSequence("[ Conectando Servidor ]"));
        // The R radio and the button are removed through their wrappers. The hidden E radio has no
        // wrapper left and is removed by its index 1, behind the action bar at index 0.
        mostCurrent._vbtconecta.RemoveView();
        mostCurrent._vradio.RemoveView();
        mostCurrent._activity.RemoveViewAt(1);
        // Exporta reads _venviar itself to handle both modes; since the radios set exactly one
        // mode to true, only one of these two calls runs.
        if (_venviar.equals(BA.ObjectToString(true))) {
            _exporta();
        }
        if (_vreceber.equals(BA.ObjectToString(true))) {
            _exporta();
        }
        return "";
    }

    /**
     * An empty where clause deletes every row; otherwise the clause is appended after WHERE as
     * given. Both table and clause are concatenated into the SQL text.
     */
    public static String _deleterecords(SQL sql1, String table, String where) throws Exception {
        if (where.equals("")) {
            sql1.ExecNonQuery("DELETE FROM " + table);
        } else {
            sql1.ExecNonQuery("DELETE FROM " + table + " Where " + where);
        }
        return "";
    }

    /**
     * Starts the export state machine; resume runs it until its first wait or return, and control
     * then comes back here.
     */
    public static void _exporta() throws Exception {
        ResumableSub_Exporta rsub = new ResumableSub_Exporta(null);
        rsub.resume(processBA, null);
    }

    /**
     * Returns the trimmed text before the first hyphen, so "12 - Soja" gives "12", and empty input
     * gives empty output. A non-empty value with no hyphen makes indexOf return -1, and substring
     * then throws StringIndexOutOfBoundsException.
     */
    public static String _getid(String value) throws Exception {
        if (value.equals("")) {
            return "";
        }
        return value.substring(0, value.indexOf("-")).trim();
    }

    /**
     * Runs through the globals event on each afterFirstLayout. It replaces the view and helper
     * wrappers with uninitialized ones and resets all eight static settings to empty strings or
     * false.
     */
    public static String _globals() throws Exception {
        mostCurrent._acb = new ActionBarWrapper();
        mostCurrent._homeicon = new BitmapDrawable();
        _vconectado = false;
        mostCurrent._vbtconecta = new ButtonWrapper();
        mostCurrent._vcursorcnx = new SQL.CursorWrapper();
        mostCurrent._label_titulo = new LabelWrapper();
        mostCurrent._vfonestatus = new Phone();
        mostCurrent._ziparc = new ABZipUnzip();
        mostCurrent._vradio = new CompoundButtonWrapper.RadioButtonWrapper();
        _venviar = "";
        _vreceber = "";
        _vusuariocodigo = "";
        _vusuariosenha = "";
        _vendacesso = "";
        _vschprefix = "";
        _vempresa = "";
        return "";
    }

    /**
     * Same pattern as _exporta; the Importa state machine reads and closes the stream.
     */
    public static void _importa(File.InputStreamWrapper inp) throws Exception {
        ResumableSub_Importa rsub = new ResumableSub_Importa(null, inp);
        rsub.resume(processBA, null);
    }

    /**
     * Marks exported rows in one transaction. tipo 1 clears onAndroid on rows with onAndroid 1 and
     * status N, L or J; any other value clears rows with onAndroid 2. Both paths also mark every
     * visit as sent and delete all PMERCOPE rows.
     */
    public static String _marcaenviados(int tipo) throws Exception {
        SQL sql = starter._vsql;
        sql.BeginTransaction();
        if (tipo == 1) {
            sql.ExecNonQuery("UPDATE pedido set onAndroid = 0 where onAndroid = 1 and (status = 'N' or status = 'L' or status = 'J')");
        } else {
            sql.ExecNonQuery("UPDATE pedido set onAndroid = 0 where onAndroid = 2");
        }
        sql.ExecNonQuery("UPDATE visitas set enviado = 'E'");
        sql.ExecNonQuery("DELETE FROM PMERCOPE");
        // TransactionSuccessful has to come before EndTransaction, or the changes are rolled back.
        sql.TransactionSuccessful();
        sql.EndTransaction();
        return "";
    }

    public static void _obterdados() throws Exception {
        ResumableSub_ObterDados rsub = new ResumableSub_ObterDados(null);
        rsub.resume(processBA, null);
    }

    public static void _solicitarversao() throws Exception {
        ResumableSub_SolicitarVersao rsub = new ResumableSub_SolicitarVersao(null);
        rsub.resume(processBA, null);
    }

    /**
     * Shared click handler for both radios, event prefix vRadio. Sender identifies the tapped
     * radio and its tag picks the mode; a tag other than E or R leaves the modes unchanged.
     */
    public static String _vradio_click() throws Exception {
        CompoundButtonWrapper.RadioButtonWrapper radio = (CompoundButtonWrapper.RadioButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new CompoundButtonWrapper.RadioButtonWrapper(), (RadioButton) Common.Sender(mostCurrent.activityBA));
        if (radio.getTag().equals("E")) {
            _venviar = BA.ObjectToString(true);
            _vreceber = BA.ObjectToString(false);
        }
        if (radio.getTag().equals("R")) {
            _venviar = BA.ObjectToString(false);
            _vreceber = BA.ObjectToString(true);
        }
        return "";
    }

    /**
     * The body is empty: the resumable subs get their jobs through Common.WaitFor("jobdone", ...),
     * which resumes them with the finished job in result[0].
     */
    public static void _jobdone(httpjob j) throws Exception {
    }

    /**
     * Same for message box answers, which SolicitarVersao receives as an Integer in result[0].
     */
    public static void _msgbox_result(int result) throws Exception {
    }

    /**
     * There is nothing at process level to initialize.
     */
    public static String _process_globals() throws Exception {
        return "";
    }

    /**
     * Asks the server for its latest version and, if it is newer than main._vappversao and the
     * user agrees, opens utilsatualizaversao. Every path ends in state 14, which releases the job,
     * hides the progress dialog and closes this screen.
     */
    public static class ResumableSub_SolicitarVersao extends BA.ResumableSub {
        public ResumableSub_SolicitarVersao(utilscomunicacao parent) {
            this.parent = parent;
        }
        utilscomunicacao parent;
        /**
         * These fields act as locals that must survive between resume calls; the inherited state
         * field selects where the next call continues.
         */
        httpjob _j = null;
        String _vresposta = "";
        int _result = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    // Entry state. State 1 is stored first but replaced by 15 before returning, so
                    // the next resume takes the job from the result and then checks success.
                    case 0: {
                        state = 1;
                        _j = new httpjob();
                        Common.ProgressDialogShow2(mostCurrent.activityBA, BA.ObjectToCharSequence("Verificando nova vers\u00e3o.."), false);
                        _j._initialize(processBA, "", utilscomunicacao.getObject());
                        // 150000 ms, so the request fails after 2.5 minutes without an answer.
                        _j._getrequest().setTimeout(150000);
                        // Posts an empty body to the version script under the base address.
                        _j._poststring(_vendacesso + "VerificarVersao.php", "");
                        Common.WaitFor("jobdone", processBA, this, _j);
                        state = 15;
                        return;
                    }
                    case 1:
                        state = 14;
                        if (_j._success) {
                            state = 3;
                        } else {
                            state = 13;
                        }
                        continue;

                    case 3:
                        state = 4;
                        // The response is read as a file-like name such as "3.2.apk".
                        _vresposta = _j._getstring();
                        continue;

                    case 4:
                        state = 11;
                        // Strips ".apk" and compares the values as decimal numbers: "3.2.apk"
                        // becomes 3.2, and with an app version of "3.1" the prompt is shown. A
                        // non-numeric reply skips to the end.
                        if (Common.IsNumber(_vresposta.replace(".apk", "")) && Double.parseDouble(_vresposta.replace(".apk", "")) > Double.parseDouble(main._vappversao)) {
                            state = 6;
                        }
                        continue;

                    case 6:
                        state = 7;
                        // Sim is the positive button and Não the negative, the middle button label
                        // is empty, and the false final argument makes the dialog non-cancelable.
                        Common.Msgbox2Async(BA.ObjectToCharSequence("Uma nova vers\u00e3o est\u00e1 dispon\u00edvel, deseja atualizar agora?"), BA.ObjectToCharSequence("Nova vers\u00e3o"), "Sim", "", "N\u00e3o", (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null), processBA, false);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        state = 16;
                        return;

                    case 7:
                        state = 10;
                        // Only a positive answer opens the update screen; any other answer falls
                        // through to the common end.
                        if (_result == DialogResponse.POSITIVE) {
                            state = 9;
                        }
                        continue;

                    // Starts the update screen and finishes this one; the flow then continues
                    // through 10 and 11 into the common end at 14.
                    case 9:
                        state = 10;
                        _j._release();
                        Common.StartActivity(processBA, utilsatualizaversao.getObject());
                        mostCurrent._activity.Finish();
                        continue;

                    case 10:
                        state = 11;
                        continue;

                    case 11:
                        state = 14;
                        continue;

                    // On a failed request the error text is logged, and the screen still closes in
                    // state 14.
                    case 13:
                        state = 14;
                        Common.LogImpl("332833558", "Verificando vers\u00e3o: " + _j._getstring(), 0);
                        continue;

                    case 14:
                        state = -1;
                        _j._release();
                        Common.ProgressDialogHide();
                        mostCurrent._activity.Finish();
                        continue;

                    // Resume point after jobdone: result[0] is the finished job.
                    case 15:
                        state = 1;
                        _j = (httpjob) result[0];
                        continue;

                    // Resume point after msgbox_result: result[0] is the DialogResponse value.
                    case 16:
                        state = 7;
                        _result = (Integer) result[0];
                        continue;

                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Downloads the data load as carga.zip into the internal cache, unzips it, starts Importa on
     * <user code>.txt, keeps a copy of that file in the internal directory and then starts the
     * version check. A failed download shows a toast and closes the screen instead.
     */
    public static class ResumableSub_ObterDados extends BA.ResumableSub {
        public ResumableSub_ObterDados(utilscomunicacao parent) {
            this.parent = parent;
        }
        utilscomunicacao parent;
        String _text = "";
        String _vpasta = "";
        httpjob _j = null;
        File.OutputStreamWrapper _outstream = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                // Exceptions go to the catch at the end, which jumps to catchState when it is
                // nonzero and rethrows otherwise; only the file copy in state 21 is guarded.
                try {
                    switch (state) {
                        case -1:
                            return;

                        case 0:
                            state = 1;
                            _text = "";
                            _text = "vendedor=" + _vusuariocodigo;
                            _text = _text + "&senha=" + _vusuariosenha;
                            mostCurrent._label_titulo.setText(BA.ObjectToCharSequence("[ Efetuando conex\u00e3o ao servidor ]"));
                            Common.ProgressDialogShow2(mostCurrent.activityBA, BA.ObjectToCharSequence("Obtendo Dados..."), false);
                            // Working directory for both the zip and the unZiped folder.
                            _vpasta = File.getDirInternalCache();
                            break;

                        case 1:
                            state = 6;
                            // A zip left by an earlier run is deleted before the new download.
                            if (File.Exists(_vpasta, "carga.zip")) {
                                state = 3;
                            }
                            break;

                        case 3:
                            state = 6;
                            File.Delete(_vpasta, "carga.zip");
                            break;

                        case 6:
                            state = 7;
                            _j = new httpjob();
                            _j._initialize(processBA, "", utilscomunicacao.getObject());
                            // 1500000 ms is 25 minutes, ten times the 150000 ms used by the other
                            // requests in this module.
                            _j._getrequest().setTimeout(1500000);
                            // Sends vendedor, senha and versao as name/value pairs to the import
                            // script under the base address.
                            _j._download2(_vendacesso + "Android.ImportarDados_20220708.php", new String[] {"vendedor", _vusuariocodigo, "senha", _vusuariosenha, "versao", main._vappversao});
                            Common.WaitFor("jobdone", processBA, this, _j);
                            state = 29;
                            return;

                        // Checks the download result: success goes to 9, failure to 27.
                        case 7:
                            state = 28;
                            if (_j._success) {
                                state = 9;
                            } else {
                                state = 27;
                            }
                            break;

                        case 9:
                            state = 10;
                            _outstream = new File.OutputStreamWrapper();
                            _outstream = File.OpenOutput(_vpasta, "carga.zip", false);
                            // Copies the whole response stream into carga.zip; append is false, so
                            // any existing content is overwritten.
                            File.Copy2(_j._getinputstream().getObject(), _outstream.getObject());
                            _outstream.Close();
                            break;

                        // If no zip is on disk, the import is skipped and the version check still
                        // runs.
                        case 10:
                            state = 25;
                            if (File.Exists(_vpasta, "carga.zip")) {
                                state = 12;
                            }
                            break;

                        case 12:
                            state = 13;
                            break;

                        case 13:
                            state = 18;
                            // An earlier extracted copy is deleted first, so the import reads only
                            // the file that comes from this zip.
                            if (File.Exists(_vpasta + "/unZiped", _vusuariocodigo + ".txt")) {
                                state = 15;
                            }
                            break;

                        case 15:
                            state = 18;
                            File.Delete(_vpasta + "/unZiped", _vusuariocodigo + ".txt");
                            break;

                        case 18:
                            state = 19;
                            mostCurrent._ziparc.ABUnzip(_vpasta + "/carga.zip", _vpasta + "/unZiped");
                            // _importa returns at its first Sleep, so the copy, job release and
                            // version check in the next states run before the SQL replay has
                            // happened. A missing text file makes OpenInput throw, and with
                            // catchState 0 that exception leaves this sub.
                            _importa(File.OpenInput(_vpasta + "/unZiped", _vusuariocodigo + ".txt"));
                            break;

                        // Enters a try region: catchState 23 routes an exception from the copy to
                        // the logging state.
                        case 19:
                            state = 24;
                            catchState = 23;
                            state = 21;
                            break;

                        case 21:
                            state = 24;
                            catchState = 23;
                            // Keeps a copy of the imported text file, under the same name, in the
                            // internal directory.
                            File.Copy(_vpasta + "/unZiped", _vusuariocodigo + ".txt", File.getDirInternal(), _vusuariocodigo + ".txt");
                            break;

                        // A copy failure is only logged; the flow still releases the job and
                        // checks for a new version.
                        case 23:
                            state = 24;
                            catchState = 0;
                            Common.LogImpl("332768029", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                            break;

                        case 24:
                            state = 25;
                            catchState = 0;
                            break;

                        // Releases the download job and hands over to the version check, which
                        // closes the screen when it is done.
                        case 25:
                            state = 28;
                            _j._release();
                            _solicitarversao();
                            break;

                        // Failed download: nothing is imported, the error message is logged and
                        // the screen closes.
                        case 27:
                            state = 28;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Obten\u00e7\u00e3o de Carga Falhou."), true);
                            Common.LogImpl("332768037", "Erro no Download. N\u00ba" + _j._errormessage, 0);
                            _j._release();
                            mostCurrent._activity.Finish();
                            break;

                        case 28:
                            state = -1;
                            break;

                        // Resume point after jobdone: result[0] holds the finished job.
                        case 29:
                            state = 7;
                            _j = (httpjob) result[0];
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    // A zero catchState means no try region is active, so the exception propagates
                    // to whoever called resume.
                    if (catchState == 0)
                        throw e;
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Replaces the local tables with the downloaded load. Inside one transaction it empties 45
     * tables, runs each line of the text file as a SQL statement, records today's date as the last
     * transmission and commits. It then closes the input, removes its label, clears
     * main._vcodigocliente and runs VACUUM.
     */
    public static class ResumableSub_Importa extends BA.ResumableSub {
        public ResumableSub_Importa(utilscomunicacao parent, File.InputStreamWrapper _inp) {
            this.parent = parent;
            this._inp = _inp;
        }
        utilscomunicacao parent;
        File.InputStreamWrapper _inp;
        LabelWrapper _label_andamento = null;
        File.TextReaderWrapper _textreader1 = null;
        String _line = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;

                        case 0:
                            state = 1;
                            _label_andamento = new LabelWrapper();
                            _textreader1 = new File.TextReaderWrapper();
                            _line = "";
                            Common.ProgressDialogHide();
                            // The transaction opens before the label and the Sleep, so every
                            // delete and insert that follows belongs to it.
                            starter._vsql.BeginTransaction();
                            _label_andamento.Initialize(mostCurrent.activityBA, "");
                            _label_andamento.setText(BA.ObjectToCharSequence("[ Importando Tabela ]"));
                            _label_andamento.setGravity(Gravity.CENTER_HORIZONTAL);
                            _label_andamento.setTextSize(22.0f);
                            _label_andamento.setTextColor(Colors.Red);
                            _label_andamento.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
                            _label_andamento.setVisible(true);
                            mostCurrent._activity.AddView(_label_andamento.getObject(), 0, Common.PerYToCurrent(55.0f, mostCurrent.activityBA), Common.PerXToCurrent(100.0f, mostCurrent.activityBA), Common.DipToCurrent(30));
                            Common.ProgressDialogShow2(mostCurrent.activityBA, BA.ObjectToCharSequence(" Importando Tabela..."), false);
                            // Sleep(0) hands control back to the message queue, so the label and
                            // progress dialog can draw before the long import; resume continues at
                            // 21.
                            Common.Sleep(mostCurrent.activityBA, this, 0);
                            state = 21;
                            return;

                        case 21:
                            state = 1;
                            _textreader1.Initialize(_inp.getObject());
                            break;

                        // When the reader is not ready, the transaction is ended without
                        // TransactionSuccessful, so it is rolled back; no table has been emptied
                        // yet, so the old data stays.
                        case 1:
                            state = 14;
                            if (_textreader1.Ready()) {
                                state = 3;
                            } else {
                                starter._vsql.EndTransaction();
                            }
                            break;

                        // All 45 tables are emptied inside the open transaction before any line
                        // runs, so after the commit their rows come only from the file.
                        case 3:
                            state = 4;
                            _deleterecords(starter._vsql, "cidade", "");
                            _deleterecords(starter._vsql, "cliente", "");
                            _deleterecords(starter._vsql, "cliente_local_entrega", "");
                            _deleterecords(starter._vsql, "condicao_pagamento", "");
                            _deleterecords(starter._vsql, "credito_cliente", "");
                            _deleterecords(starter._vsql, "estado", "");
                            _deleterecords(starter._vsql, "estoque", "");
                            _deleterecords(starter._vsql, "filial", "");
                            _deleterecords(starter._vsql, "frete", "");
                            _deleterecords(starter._vsql, "grupo", "");
                            _deleterecords(starter._vsql, "historicopedido", "");
                            _deleterecords(starter._vsql, "historicopedidoitem", "");
                            _deleterecords(starter._vsql, "impostos_fixos", "");
                            _deleterecords(starter._vsql, "operacaovenda", "");
                            _deleterecords(starter._vsql, "ordem_coluna", "");
                            _deleterecords(starter._vsql, "ordem_precos", "");
                            _deleterecords(starter._vsql, "pedido", "");
                            _deleterecords(starter._vsql, "pedido_item", "");
                            _deleterecords(starter._vsql, "permissao", "");
                            _deleterecords(starter._vsql, "preco_condicao_fixo", "");
                            _deleterecords(starter._vsql, "preco_especifico", "");
                            _deleterecords(starter._vsql, "produto", "");
                            _deleterecords(starter._vsql, "statuspedido", "");
                            _deleterecords(starter._vsql, "subgrupo", "");
                            _deleterecords(starter._vsql, "tipologia", "");
                            _deleterecords(starter._vsql, "titulos", "");
                            _deleterecords(starter._vsql, "produto_parcial", "");
                            _deleterecords(starter._vsql, "meta", "");
                            _deleterecords(starter._vsql, "preco_base", "");
                            _deleterecords(starter._vsql, "tabela_preco", "");
                            _deleterecords(starter._vsql, "receituario", "");
                            _deleterecords(starter._vsql, "receituario_cultura", "");
                            _deleterecords(starter._vsql, "receituario_diagnostico", "");
                            _deleterecords(starter._vsql, "receituario_equipamento", "");
                            _deleterecords(starter._vsql, "receituario_produto", "");
                            _deleterecords(starter._vsql, "preco_frete", "");
                            _deleterecords(starter._vsql, "preco_logistico", "");
                            _deleterecords(starter._vsql, "tipo_frete", "");
                            _deleterecords(starter._vsql, "motivovisita", "");
                            _deleterecords(starter._vsql, "parametro", "");
                            _deleterecords(starter._vsql, "horario_corte", "");
                            _deleterecords(starter._vsql, "vendedor", "");
                            _deleterecords(starter._vsql, "historico_faturamento", "");
                            _deleterecords(starter._vsql, "usuario", "");
                            _deleterecords(starter._vsql, "PMERCPRO", "");
                            // Reads the first line; null means the file is empty and goes straight
                            // to the commit in state 13.
                            _line = _textreader1.ReadLine();
                            break;

                        case 4:
                            state = 13;
                            if (_line != null) {
                                state = 6;
                            }
                            break;

                        case 6:
                            state = 7;
                            break;

                        // Each statement runs in its own try region, with catchState 11 catching a
                        // failing line.
                        case 7:
                            state = 12;
                            catchState = 11;
                            state = 9;
                            break;

                        case 9:
                            state = 12;
                            catchState = 11;
                            // Each line is executed as one complete SQL statement, and the next
                            // line is read only after it succeeds.
                            starter._vsql.ExecNonQuery(_line);
                            _line = _textreader1.ReadLine();
                            break;

                        // A failing statement is reported by toast and log and then skipped; the
                        // import goes on with the next line instead of aborting.
                        case 11:
                            state = 12;
                            catchState = 0;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Erro Import:  " + Common.LastException(mostCurrent.activityBA).getMessage()), true);
                            Common.LogImpl("332309326", "Error Import: " + Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                            _line = _textreader1.ReadLine();
                            break;

                        case 12:
                            state = 4;
                            catchState = 0;
                            break;

                        // At end of file, today's date is converted from the current DateTime
                        // format to dd/MM/yy and stored both in main._vulttransmissao and in
                        // CONFIGURACOES before the commit.
                        case 13:
                            state = 14;
                            main._vulttransmissao = utils._convertdate(mostCurrent.activityBA, DateTime.Date(DateTime.getNow()), DateTime.getDateFormat(), "dd/MM/yy");
                            starter._vsql.ExecNonQuery("UPDATE CONFIGURACOES SET ULT_TRANSMISSAO  = '" + main._vulttransmissao + "'");
                            _textreader1.Close();
                            // Commit point: the work since BeginTransaction in state 0 is
                            // committed only here.
                            starter._vsql.TransactionSuccessful();
                            starter._vsql.EndTransaction();
                            Common.ProgressDialogHide();
                            break;

                        // Reached after both the commit path and the not-ready path; it closes the
                        // source stream, removes the progress label and clears
                        // main._vcodigocliente.
                        case 14:
                            state = 15;
                            _inp.Close();
                            _label_andamento.RemoveView();
                            main._vcodigocliente = "";
                            break;

                        case 15:
                            state = 20;
                            catchState = 19;
                            state = 17;
                            break;

                        case 17:
                            state = 20;
                            catchState = 19;
                            // VACUUM runs only after EndTransaction, because SQLite refuses VACUUM
                            // inside an open transaction; a failure is only logged.
                            starter._vsql.ExecNonQuery("VACUUM");
                            break;

                        case 19:
                            state = 20;
                            catchState = 0;
                            Common.LogImpl("332309349", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                            break;

                        case 20:
                            state = -1;
                            catchState = 0;
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    // With catchState 0 the exception propagates out of resume; otherwise it is
                    // stored for LastException and the loop jumps to the catch state.
                    if (catchState == 0)
                        throw e;
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Collects pending data, posts it and decides whether to download afterwards. User type -1
     * goes straight to the download; type 1, or a usuario row with cadastraPedido 1, exports new
     * orders, visits, survey rows, coordinates and approval changes; other users send approval
     * changes only. A successful post is followed by marcaenviados and ObterDados.
     */
    public static class ResumableSub_Exporta extends BA.ResumableSub {
        public ResumableSub_Exporta(utilscomunicacao parent) {
            this.parent = parent;
        }
        utilscomunicacao parent;
        httpjob _j = null;
        /**
         * One cursor per data set, opened in state 0 and closed once that set has been turned into
         * maps.
         */
        SQL.CursorWrapper _vcursorpedidos = null;
        SQL.CursorWrapper _vcursorvisitas = null;
        SQL.CursorWrapper _vcursorpesquisa = null;
        SQL.CursorWrapper _vcursorcoordenada = null;
        LabelWrapper _label_andamento = null;
        /**
         * Lists of maps, one list per data set, which the JSONGenerator fields turn into JSON
         * text.
         */
        List _vlistexportacao = null;
        List _vlistexportacaovisita = null;
        List _vlistexportacaoassinatura = null;
        List _vlistexportacaopesquisa = null;
        List _vlistexportacaocoordenada = null;
        long _vdatelong = 0L;
        /**
         * Result of utils._gettipousuario; it selects the export path in state 23.
         */
        int _tipousuario = 0;
        SQL.CursorWrapper _vcursorusuario = null;
        /**
         * Row index reused by every outer loop; _i indexes the items of one order.
         */
        int _n = 0;
        String _vdtpedido = "";
        Map _mapapedido = null;
        SQL.CursorWrapper _vcursoritens = null;
        List _listaitens = null;
        int _i = 0;
        Map _mapitem = null;
        Map _mapavisita = null;
        Map _mapapesquisa = null;
        String _vdata = "";
        Map _mapacoordenada = null;
        /**
         * Approval updates packed as pedidoLocal,status,motivoBloqueio; for each order.
         */
        String _updatepedidos = "";
        JSONParser.JSONGenerator _jsongenerator = null;
        JSONParser.JSONGenerator _jsongeneratorvisita = null;
        JSONParser.JSONGenerator _jsongeneratorpesquisa = null;
        JSONParser.JSONGenerator _jsongeneratorassinatura = null;
        JSONParser.JSONGenerator _jsongeneratorcoordenada = null;
        /**
         * Form body of the main post; _textupdate is the body of the separate approval post.
         */
        String _text = "";
        String _textupdate = "";
        /**
         * Step and limit pairs for the counted loops: each runs its index from 0 to row count
         * minus 1 with step 1, checked in its own test state.
         */
        int step52;
        int limit52;
        int step83;
        int limit83;
        int step119;
        int limit119;
        int step139;
        int limit139;
        int step160;
        int limit160;
        int step177;
        int limit177;
        int step269;
        int limit269;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;

                        // All four data sets are queried up front, so state 1 can decide whether
                        // there is anything at all to send.
                        case 0:
                            state = 1;
                            _vcursorpedidos = new SQL.CursorWrapper();
                            _vcursorvisitas = new SQL.CursorWrapper();
                            _vcursorpesquisa = new SQL.CursorWrapper();
                            _vcursorcoordenada = new SQL.CursorWrapper();
                            _label_andamento = new LabelWrapper();
                            _vlistexportacao = new List();
                            _vlistexportacaovisita = new List();
                            _vlistexportacaoassinatura = new List();
                            _vlistexportacaopesquisa = new List();
                            _vlistexportacaocoordenada = new List();
                            _vdatelong = 0L;
                            _vlistexportacao.Initialize();
                            _vlistexportacaovisita.Initialize();
                            _vlistexportacaopesquisa.Initialize();
                            _vlistexportacaoassinatura.Initialize();
                            _vlistexportacaocoordenada.Initialize();
                            // Visits not yet marked E; after a successful post, marcaenviados sets
                            // enviado to E for every visit.
                            _vcursorvisitas = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery("SELECT * FROM VISITAS WHERE enviado<>'E'"));
                            // onAndroid 1 or 2 flags orders waiting to go out; the two values are
                            // queried separately later.
                            _vcursorpedidos = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery("SELECT * FROM PEDIDO WHERE onAndroid = 1 or onAndroid = 2"));
                            // Survey rows with a positive price, ordered by client and product.
                            _vcursorpesquisa = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery("SELECT * FROM PMERCOPE WHERE PRECODIG>0 ORDER BY CLIENTE,PRODUTO"));
                            // Clients whose coordinates are flagged for sending.
                            _vcursorcoordenada = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery("SELECT idCliente,latitude,longitude FROM cliente WHERE enviaCoordenada='S'"));
                            break;

                        // Nothing pending in any set goes to 3; otherwise the full export starts
                        // at 22.
                        case 1:
                            state = 22;
                            if (_vcursorpedidos.getRowCount() == 0 && _vcursorvisitas.getRowCount() == 0 && _vcursorpesquisa.getRowCount() == 0 && _vcursorcoordenada.getRowCount() == 0) {
                                state = 3;
                            }
                            break;

                        case 3:
                            state = 4;
                            break;

                        // In send-only mode with nothing pending, a toast reports it.
                        case 4:
                            state = 9;
                            if (_venviar.equals(BA.ObjectToString(true))) {
                                state = 6;
                            }
                            break;

                        case 6:
                            state = 9;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Nenhum pedido a ser enviado."), true);
                            break;

                        case 9:
                            state = 10;
                            break;

                        // Receive mode downloads the load anyway; send-only mode closes the
                        // screen.
                        case 10:
                            state = 21;
                            if (!_venviar.equals(BA.ObjectToString(true))) {
                                state = 12;
                            } else {
                                state = 14;
                            }
                            break;

                        // Returning here ends this sub: no wait is registered, and ObterDados runs
                        // on its own.
                        case 12:
                            state = 21;
                            _obterdados();
                            return;

                        case 14:
                            state = 15;
                            break;

                        case 15:
                            state = 20;
                            if (_label_andamento.IsInitialized()) {
                                state = 17;
                            }
                            break;

                        // The progress label is initialized only in state 22, so on this path the
                        // check skips its removal.
                        case 17:
                            state = 20;
                            _label_andamento.RemoveView();
                            break;

                        // Send-only with nothing to send: hides the dialog and closes the screen.
                        case 20:
                            state = 21;
                            Common.ProgressDialogHide();
                            mostCurrent._activity.Finish();
                            return;

                        case 21:
                            state = 22;
                            break;

                        // Shows progress, adds a red step label from 55% of the height down, and
                        // reads the user type and the first usuario row.
                        case 22:
                            state = 23;
                            mostCurrent._label_titulo.setText(BA.ObjectToCharSequence("[ Gerando Exporta\u00e7\u00e3o ]"));
                            Common.ProgressDialogShow2(mostCurrent.activityBA, BA.ObjectToCharSequence("Gerando Exporta\u00e7\u00e3o..."), false);
                            _label_andamento.Initialize(mostCurrent.activityBA, "");
                            _label_andamento.setGravity(Gravity.CENTER_HORIZONTAL);
                            _label_andamento.setTextSize(22.0f);
                            _label_andamento.setTextColor(Colors.Red);
                            _label_andamento.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
                            mostCurrent._activity.AddView(_label_andamento.getObject(), 0, Common.PerYToCurrent(55.0f, mostCurrent.activityBA), Common.PerXToCurrent(100.0f, mostCurrent.activityBA), Common.PerYToCurrent(100.0f, mostCurrent.activityBA));
                            _label_andamento.setText(BA.ObjectToCharSequence("Pedidos e Itens"));
                            _tipousuario = utils._gettipousuario(mostCurrent.activityBA);
                            _vcursorusuario = new SQL.CursorWrapper();
                            // Row 0 of usuario is used only for cadastraPedido in state 23, and
                            // because of short-circuit evaluation only when the user type is
                            // neither -1 nor 1.
                            _vcursorusuario = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery("SELECT * FROM usuario"));
                            _vcursorusuario.setPosition(0);
                            break;

                        // Type -1 only downloads. Type 1, or a usuario row with cadastraPedido 1,
                        // takes the full export at 27; any other case takes the approval-only path
                        // at 157, so state 179 is not chosen here.
                        case 23:
                            state = 179;
                            if (_tipousuario == -1) {
                                state = 25;
                            } else if (_tipousuario == 1 || _vcursorusuario.GetInt("cadastraPedido") == 1) {
                                state = 27;
                            } else if (_tipousuario != 1 && _tipousuario != -1) {
                                state = 157;
                            }
                            // Closed on every branch, after the only read of cadastraPedido.
                            _vcursorusuario.Close();
                            break;

                        case 25:
                            state = 179;
                            _obterdados();
                            return;

                        // The full export sends only new orders, onAndroid 2, as complete order
                        // maps; onAndroid 1 rows go out later as approval updates.
                        case 27:
                            state = 28;
                            _vcursorpedidos.Close();
                            _vcursorpedidos = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery("SELECT * FROM PEDIDO WHERE onAndroid = 2"));
                            break;

                        // With new orders the loop from 30 builds them; with none, state 46
                        // reports it.
                        case 28:
                            state = 47;
                            if (_vcursorpedidos.getRowCount() > 0) {
                                state = 30;
                            } else {
                                state = 46;
                            }
                            break;

                        case 30:
                            state = 31;
                            break;

                        // Loop over the orders: _n runs from 0 to rows minus 1, states 180 and 181
                        // are the test and the increment, and 33 to 43 the body.
                        case 31:
                            state = 44;
                            step52 = 1;
                            limit52 = _vcursorpedidos.getRowCount() - 1;
                            _n = 0;
                            state = 180;
                            break;

                        case 180:
                            state = 44;
                            if ((step52 > 0 && _n <= limit52) || (step52 < 0 && _n >= limit52)) state = 33;
                            break;

                        case 181:
                            state = 180;
                            _n = 0 + _n + step52;
                            break;

                        case 33:
                            state = 34;
                            break;

                        // Each order is built inside a try region whose catch, state 42, aborts
                        // the whole export.
                        case 34:
                            state = 43;
                            catchState = 42;
                            state = 36;
                            break;

                        case 36:
                            state = 37;
                            catchState = 42;
                            _vdtpedido = "";
                            _mapapedido = new Map();
                            _mapapedido.Initialize();
                            _vcursorpedidos.setPosition(_n);
                            // The formats are set again before each parse, because DateTime
                            // formats are process-wide and the parse below depends on them.
                            DateTime.setDateFormat("dd/MM/yyyy");
                            DateTime.setTimeFormat("HH:mm:ss");
                            // dataPedidoLocal holds date and time in one string: the first 10
                            // characters are parsed as the dd/MM/yyyy date and the trimmed rest as
                            // the HH:mm:ss time. A string shorter than 10 characters makes
                            // substring throw and ends in state 42.
                            _vdatelong = DateTime.DateTimeParse(_vcursorpedidos.GetString("dataPedidoLocal").substring(0, 10), _vcursorpedidos.GetString("dataPedidoLocal").substring(10).trim());
                            // Formatting the parsed value again sends the date and time in exactly
                            // those two patterns.
                            _vdtpedido = DateTime.Date(_vdatelong) + " " + DateTime.Time(_vdatelong);
                            _mapapedido.Put("cliente", _vcursorpedidos.GetString("cliente").trim());
                            _mapapedido.Put("empresa", _vcursorpedidos.GetString("empresa").trim());
                            _mapapedido.Put("operacaoVenda", _vcursorpedidos.GetString("operacaoVenda").trim());
                            _mapapedido.Put("filial", _vcursorpedidos.GetString("filial").trim());
                            _mapapedido.Put("ies_finalidade", _vcursorpedidos.GetString("ies_finalidade").trim());
                            _mapapedido.Put("vendedor", _vcursorpedidos.GetString("vendedor").trim());
                            _mapapedido.Put("dataPedidoLocal", _vdtpedido);
                            _mapapedido.Put("totalPedido", _vcursorpedidos.GetString("totalPedido").trim());
                            _mapapedido.Put("observacao", _vcursorpedidos.GetString("observacao").trim());
                            _mapapedido.Put("ordemFornecimento", _vcursorpedidos.GetString("ordemFornecimento").trim());
                            _mapapedido.Put("frete", _vcursorpedidos.GetString("frete").trim());
                            _mapapedido.Put("status", _vcursorpedidos.GetString("status").trim());
                            _mapapedido.Put("tabelaPreco", _vcursorpedidos.GetString("tabelaPreco").trim());
                            _mapapedido.Put("condicaoPagto", _vcursorpedidos.GetString("condicaoPagto").trim());
                            _mapapedido.Put("motivoBloqueio", _vcursorpedidos.GetString("motivoBloqueio").trim());
                            _mapapedido.Put("localEntrega", _vcursorpedidos.GetString("localEntrega").trim());
                            _mapapedido.Put("idPedido", _vcursorpedidos.GetString("pedidoLocal").trim());
                            _vcursoritens = new SQL.CursorWrapper();
                            // The trimmed pedidoLocal is concatenated unquoted into the item
                            // query.
                            _vcursoritens = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery("SELECT * FROM pedido_item WHERE pedidoLocal=" + _vcursorpedidos.GetString("pedidoLocal").trim()));
                            _listaitens = new List();
                            _listaitens.Initialize();
                            break;

                        // Inner loop over the order's items with _i: states 182 and 183 test and
                        // increment, and 39 is the body.
                        case 37:
                            state = 40;
                            step83 = 1;
                            limit83 = _vcursoritens.getRowCount() - 1;
                            _i = 0;
                            state = 182;
                            break;

                        case 182:
                            state = 40;
                            if ((step83 > 0 && _i <= limit83) || (step83 < 0 && _i >= limit83)) state = 39;
                            break;

                        case 183:
                            state = 182;
                            _i = 0 + _i + step83;
                            break;

                        case 39:
                            state = 183;
                            _mapitem = new Map();
                            _mapitem.Initialize();
                            _vcursoritens.setPosition(_i);
                            DateTime.setDateFormat("dd/MM/yyyy");
                            // Parsing today's formatted date drops the time of day, so
                            // prazoEntrega is today's date at export time rather than a stored
                            // value.
                            _vdatelong = DateTime.DateParse(DateTime.Date(DateTime.getNow()));
                            _mapitem.Put("empresa", _vcursorpedidos.GetString("empresa").trim());
                            _mapitem.Put("sequencia", _vcursoritens.GetString("sequencia").trim());
                            _mapitem.Put("produto", _vcursoritens.GetString("produto").trim());
                            _mapitem.Put("preco", _vcursoritens.GetString("preco").trim());
                            _mapitem.Put("precoBase", _vcursoritens.GetString("precoBase").trim());
                            _mapitem.Put("quantidade", _vcursoritens.GetString("quantidade").trim());
                            _mapitem.Put("quantidadeKG", _vcursoritens.GetString("quantidadeKG").trim());
                            _mapitem.Put("prazoEntrega", DateTime.Date(_vdatelong));
                            // Recipe fields keep only the id before the hyphen; a non-empty value
                            // with no hyphen throws and aborts the export through state 42.
                            _mapitem.Put("cultura", _getid(_vcursoritens.GetString("cultura")));
                            _mapitem.Put("diagnostico", _getid(_vcursoritens.GetString("diagnostico")));
                            _mapitem.Put("equipamento", _getid(_vcursoritens.GetString("equipamento")));
                            _mapitem.Put("produtoreceita", _getid(_vcursoritens.GetString("produtoreceita")));
                            _mapitem.Put("observacaoreceita", _vcursoritens.GetString("observacaoreceita").trim());
                            _listaitens.Add(_mapitem.getObject());
                            break;

                        // Attaches the item list under itens and queues the order for the dados
                        // field.
                        case 40:
                            state = 43;
                            _mapapedido.Put("itens", _listaitens.getObject());
                            _vlistexportacao.Add(_mapapedido.getObject());
                            _vcursoritens.Close();
                            break;

                        // Any failure while building an order shows the message, logs it and
                        // closes the screen; nothing is posted, and the return leaves the sub.
                        case 42:
                            state = 43;
                            catchState = 0;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Erro! - Pedido Completo " + Common.LastException(mostCurrent.activityBA).getMessage()), true);
                            Common.LogImpl("332374915", "Pedido: " + Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                            mostCurrent._activity.Finish();
                            return;

                        case 43:
                            state = 181;
                            catchState = 0;
                            break;

                        case 44:
                            state = 47;
                            break;

                        // With no new orders, a toast reports it and the dialog is hidden; visits,
                        // survey rows and coordinates are still collected.
                        case 46:
                            state = 47;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Nenhum pedido novo a ser enviado."), true);
                            Common.ProgressDialogHide();
                            break;

                        case 47:
                            state = 48;
                            _label_andamento.setText(BA.ObjectToCharSequence("Visitas"));
                            break;

                        case 48:
                            state = 61;
                            if (_vcursorvisitas.getRowCount() > 0) {
                                state = 50;
                            }
                            break;

                        case 50:
                            state = 51;
                            break;

                        case 51:
                            state = 60;
                            step119 = 1;
                            limit119 = _vcursorvisitas.getRowCount() - 1;
                            _n = 0;
                            state = 184;
                            break;

                        case 184:
                            state = 60;
                            if ((step119 > 0 && _n <= limit119) || (step119 < 0 && _n >= limit119)) state = 53;
                            break;

                        case 185:
                            state = 184;
                            _n = 0 + _n + step119;
                            break;

                        case 53:
                            state = 54;
                            break;

                        case 54:
                            state = 59;
                            catchState = 58;
                            state = 56;
                            break;

                        // A visit row that fails goes to state 58, is reported by toast and
                        // skipped, and the loop continues.
                        case 56:
                            state = 59;
                            catchState = 58;
                            _mapavisita = new Map();
                            _mapavisita.Initialize();
                            _vcursorvisitas.setPosition(_n);
                            _mapavisita.Put("cliente", _vcursorvisitas.GetString("cliente").trim());
                            _mapavisita.Put("data", _vcursorvisitas.GetString("data").trim());
                            _mapavisita.Put("motivo", _vcursorvisitas.GetString("motivo").trim());
                            _mapavisita.Put("id_pedido", _vcursorvisitas.GetString("pedido").trim());
                            _mapavisita.Put("observacao", _vcursorvisitas.GetString("observacao").trim());
                            // Latitude and longitude are sent untrimmed, unlike the other visit
                            // fields.
                            _mapavisita.Put("latitude", _vcursorvisitas.GetString("latitude"));
                            _mapavisita.Put("longitude", _vcursorvisitas.GetString("longitude"));
                            _vlistexportacaovisita.Add(_mapavisita.getObject());
                            break;

                        case 58:
                            state = 59;
                            catchState = 0;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Erro! - Visitas " + Common.LastException(mostCurrent.activityBA).getMessage()), true);
                            break;

                        case 59:
                            state = 185;
                            catchState = 0;
                            break;

                        case 60:
                            state = 61;
                            break;

                        case 61:
                            state = 62;
                            _label_andamento.setText(BA.ObjectToCharSequence("Pesquisa"));
                            _vcursorvisitas.Close();
                            break;

                        case 62:
                            state = 75;
                            if (_vcursorpesquisa.getRowCount() > 0) {
                                state = 64;
                            }
                            break;

                        case 64:
                            state = 65;
                            break;

                        case 65:
                            state = 74;
                            step139 = 1;
                            limit139 = _vcursorpesquisa.getRowCount() - 1;
                            _n = 0;
                            state = 186;
                            break;

                        case 186:
                            state = 74;
                            if ((step139 > 0 && _n <= limit139) || (step139 < 0 && _n >= limit139)) state = 67;
                            break;

                        case 187:
                            state = 186;
                            _n = 0 + _n + step139;
                            break;

                        case 67:
                            state = 68;
                            break;

                        case 68:
                            state = 73;
                            catchState = 72;
                            state = 70;
                            break;

                        case 70:
                            state = 73;
                            catchState = 72;
                            _mapapesquisa = new Map();
                            _mapapesquisa.Initialize();
                            _vcursorpesquisa.setPosition(_n);
                            _mapapesquisa.Put("CLIENTE", _vcursorpesquisa.GetString("CLIENTE").trim());
                            _mapapesquisa.Put("PRODUTO", _vcursorpesquisa.GetString("PRODUTO").trim());
                            _mapapesquisa.Put("PRECODIG", _vcursorpesquisa.GetString("PRECODIG").trim());
                            // TIPODIG is fixed to C for every survey row.
                            _mapapesquisa.Put("TIPODIG", "C");
                            // utils._convertdate converts DATADIG from the stored dd/MM/yy pattern
                            // to yyyy-MM-dd.
                            _vdata = utils._convertdate(mostCurrent.activityBA, _vcursorpesquisa.GetString("DATADIG").trim(), "dd/MM/yy", "yyyy-MM-dd");
                            _mapapesquisa.Put("DATADIG", _vdata);
                            // HORADIG is passed through utils._mid with the arguments 0 and 5.
                            _mapapesquisa.Put("HORADIG", utils._mid(mostCurrent.activityBA, _vcursorpesquisa.GetString("HORADIG").trim(), 0, 5));
                            _mapapesquisa.Put("OBS", _vcursorpesquisa.GetString("OBS").trim());
                            _vlistexportacaopesquisa.Add(_mapapesquisa.getObject());
                            break;

                        case 72:
                            state = 73;
                            catchState = 0;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Erro! - Pesquisa " + Common.LastException(mostCurrent.activityBA).getMessage()), true);
                            break;

                        case 73:
                            state = 187;
                            catchState = 0;
                            break;

                        case 74:
                            state = 75;
                            break;

                        case 75:
                            state = 76;
                            _label_andamento.setText(BA.ObjectToCharSequence("Coordenada"));
                            _vcursorpesquisa.Close();
                            break;

                        case 76:
                            state = 89;
                            if (_vcursorcoordenada.getRowCount() > 0) {
                                state = 78;
                            }
                            break;

                        case 78:
                            state = 79;
                            break;

                        case 79:
                            state = 88;
                            step160 = 1;
                            limit160 = _vcursorcoordenada.getRowCount() - 1;
                            _n = 0;
                            state = 188;
                            break;

                        case 188:
                            state = 88;
                            if ((step160 > 0 && _n <= limit160) || (step160 < 0 && _n >= limit160)) state = 81;
                            break;

                        case 189:
                            state = 188;
                            _n = 0 + _n + step160;
                            break;

                        case 81:
                            state = 82;
                            break;

                        case 82:
                            state = 87;
                            catchState = 86;
                            state = 84;
                            break;

                        // One map per client, with idCliente sent as cliente; a failing row goes
                        // to state 86 and is skipped.
                        case 84:
                            state = 87;
                            catchState = 86;
                            _mapacoordenada = new Map();
                            _mapacoordenada.Initialize();
                            _vcursorcoordenada.setPosition(_n);
                            _mapacoordenada.Put("cliente", _vcursorcoordenada.GetString("idCliente").trim());
                            _mapacoordenada.Put("latitude", _vcursorcoordenada.GetString("latitude").trim());
                            _mapacoordenada.Put("longitude", _vcursorcoordenada.GetString("longitude").trim());
                            _vlistexportacaocoordenada.Add(_mapacoordenada.getObject());
                            break;

                        case 86:
                            state = 87;
                            catchState = 0;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Erro! - Coordenadas " + Common.LastException(mostCurrent.activityBA).getMessage()), true);
                            break;

                        case 87:
                            state = 189;
                            catchState = 0;
                            break;

                        case 88:
                            state = 89;
                            break;

                        // Queries orders again, this time onAndroid 1 with status N, L or J; these
                        // are sent as the compact approval string, not as full orders.
                        case 89:
                            state = 90;
                            _vcursorcoordenada.Close();
                            _updatepedidos = "";
                            _vcursorpedidos.Close();
                            _vcursorpedidos = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery("SELECT * FROM PEDIDO WHERE onAndroid = 1 and (status = 'N' or status = 'L' or status = 'J')"));
                            break;

                        case 90:
                            state = 97;
                            if (_vcursorpedidos.getRowCount() > 0) {
                                state = 92;
                            }
                            break;

                        case 92:
                            state = 93;
                            break;

                        case 93:
                            state = 96;
                            step177 = 1;
                            limit177 = _vcursorpedidos.getRowCount() - 1;
                            _n = 0;
                            state = 190;
                            break;

                        case 190:
                            state = 96;
                            if ((step177 > 0 && _n <= limit177) || (step177 < 0 && _n >= limit177)) state = 95;
                            break;

                        case 191:
                            state = 190;
                            _n = 0 + _n + step177;
                            break;

                        case 95:
                            state = 191;
                            _vcursorpedidos.setPosition(_n);
                            // Appends pedidoLocal,status,motivoBloqueio; for each row, untrimmed.
                            // Orders 12 (status L, empty reason) and 15 (status N, reason X) give
                            // "12,L,;15,N,X;".
                            _updatepedidos = _updatepedidos + _vcursorpedidos.GetString("pedidoLocal") + "," + _vcursorpedidos.GetString("status") + "," + _vcursorpedidos.GetString("motivoBloqueio") + ";";
                            break;

                        case 96:
                            state = 97;
                            break;

                        // Anything to send goes to 99; an empty export still downloads at 154.
                        case 97:
                            state = 155;
                            if (_vlistexportacao.getSize() > 0 || _vlistexportacaovisita.getSize() > 0 || _vlistexportacaopesquisa.getSize() > 0 || _updatepedidos.length() > 0 || _vlistexportacaocoordenada.getSize() > 0) {
                                state = 99;
                            } else {
                                state = 154;
                            }
                            break;

                        // JSON is generated for every list, including empty ones, but states 100
                        // to 114 append only the non-empty ones.
                        case 99:
                            state = 100;
                            _jsongenerator = new JSONParser.JSONGenerator();
                            _jsongenerator.Initialize2(_vlistexportacao);
                            _jsongeneratorvisita = new JSONParser.JSONGenerator();
                            _jsongeneratorvisita.Initialize2(_vlistexportacaovisita);
                            _jsongeneratorpesquisa = new JSONParser.JSONGenerator();
                            _jsongeneratorpesquisa.Initialize2(_vlistexportacaopesquisa);
                            _jsongeneratorassinatura = new JSONParser.JSONGenerator();
                            _jsongeneratorassinatura.Initialize2(_vlistexportacaoassinatura);
                            _jsongeneratorcoordenada = new JSONParser.JSONGenerator();
                            _jsongeneratorcoordenada.Initialize2(_vlistexportacaocoordenada);
                            _text = "";
                            _text = "vendedor=" + _vusuariocodigo;
                            _text = _text + "&senha=" + _vusuariosenha;
                            _text = _text + "&versao=" + main._vappversao;
                            _text = _text + "&empresa=" + _vempresa;
                            // quantidadepedidos is the number of full orders, which is 0 when only
                            // visits or other sets are sent.
                            _text = _text + "&quantidadepedidos=" + BA.NumberToString(_vlistexportacao.getSize());
                            break;

                        // States 100 to 114 append dados, visitas, pesquisa, coordenada and
                        // assinatura in that order, each only when its list has entries.
                        case 100:
                            state = 103;
                            if (_vlistexportacao.getSize() > 0) {
                                state = 102;
                            }
                            break;

                        case 102:
                            state = 103;
                            _text = _text + "&dados=";
                            _text = _text + _jsongenerator.ToString();
                            break;

                        case 103:
                            state = 106;
                            if (_vlistexportacaovisita.getSize() > 0) {
                                state = 105;
                            }
                            break;

                        case 105:
                            state = 106;
                            _text = _text + "&visitas=";
                            _text = _text + _jsongeneratorvisita.ToString();
                            break;

                        case 106:
                            state = 109;
                            if (_vlistexportacaopesquisa.getSize() > 0) {
                                state = 108;
                            }
                            break;

                        case 108:
                            state = 109;
                            _text = _text + "&pesquisa=";
                            _text = _text + _jsongeneratorpesquisa.ToString();
                            break;

                        case 109:
                            state = 112;
                            if (_vlistexportacaocoordenada.getSize() > 0) {
                                state = 111;
                            }
                            break;

                        case 111:
                            state = 112;
                            _text = _text + "&coordenada=";
                            _text = _text + _jsongeneratorcoordenada.ToString();
                            break;

                        case 112:
                            state = 115;
                            if (_vlistexportacaoassinatura.getSize() > 0) {
                                state = 114;
                            }
                            break;

                        case 114:
                            state = 115;
                            _text = _text + "&assinatura=";
                            _text = _text + _jsongeneratorassinatura.ToString();
                            break;

                        // Approval updates, when present, go out first in their own post, before
                        // the main one.
                        case 115:
                            state = 137;
                            if (_updatepedidos.length() > 0) {
                                state = 117;
                            }
                            break;

                        case 117:
                            state = 118;
                            _textupdate = "";
                            _textupdate = "vendedor=" + _vusuariocodigo;
                            _textupdate = _textupdate + "&versao=" + main._vappversao;
                            _textupdate = _textupdate + "&quantidadepedidos=0";
                            _textupdate = _textupdate + "&empresa=" + _vempresa;
                            // aprovacao=true marks this body as approval updates, with dados
                            // carrying the packed string instead of JSON.
                            _textupdate = _textupdate + "&senha=" + _vusuariosenha + "&aprovacao=true&dados=";
                            _textupdate = _textupdate + _updatepedidos;
                            break;

                        // When File.getExternalWritable is true, a copy of the request is saved to
                        // PEDIDOS_ENVIADOS in the internal directory, and the folder is created if
                        // missing.
                        case 118:
                            state = 127;
                            if (File.getExternalWritable()) {
                                state = 120;
                            }
                            break;

                        case 120:
                            state = 121;
                            break;

                        case 121:
                            state = 126;
                            if (!File.Exists(File.getDirInternal(), "PEDIDOS_ENVIADOS")) {
                                state = 123;
                            }
                            break;

                        case 123:
                            state = 126;
                            File.MakeDir(File.getDirInternal(), "PEDIDOS_ENVIADOS");
                            break;

                        case 126:
                            state = 127;
                            // Named from the current date and time with / and : replaced by -,
                            // plus -APROVACAO.TXT; the content is base address, script name and
                            // body, with every % replaced by <perc>.
                            File.WriteString(File.getDirInternal() + "/PEDIDOS_ENVIADOS", DateTime.Date(DateTime.getNow()).replace("/", "-") + "-" + DateTime.Time(DateTime.getNow()).replace(":", "-") + "-APROVACAO.TXT", _vendacesso + "Android.ExportarDados?" + _textupdate.replace("%", "<perc>"));
                            break;

                        // Posts the approval body with a 150000 ms (2.5 minute) timeout and waits
                        // for jobdone; state 192 takes the job from result[0].
                        case 127:
                            state = 128;
                            _j = new httpjob();
                            _j._initialize(processBA, "", utilscomunicacao.getObject());
                            _j._getrequest().setTimeout(150000);
                            _j._poststring(_vendacesso + "Android.ExportarDados_20200805.php", _textupdate);
                            Common.WaitFor("jobdone", processBA, this, _j);
                            state = 192;
                            return;

                        case 192:
                            state = 128;
                            _j = (httpjob) result[0];
                            break;

                        // Success marks the approval rows sent with marcaenviados(1); failure only
                        // releases the job. Either way the main post follows.
                        case 128:
                            state = 133;
                            if (_j._success) {
                                state = 130;
                            } else {
                                state = 132;
                            }
                            break;

                        case 130:
                            state = 133;
                            _marcaenviados(1);
                            _j._release();
                            break;

                        case 132:
                            state = 133;
                            _j._release();
                            break;

                        // When approval updates were the only data, ObterDados is started here,
                        // and the flow then also continues into the main post at 137.
                        case 133:
                            state = 136;
                            if ((_vlistexportacao.getSize() == 0 && _vlistexportacaovisita.getSize() == 0) && (_vlistexportacaopesquisa.getSize() == 0 && _vlistexportacaocoordenada.getSize() == 0)) {
                                state = 135;
                            }
                            break;

                        case 135:
                            state = 136;
                            _obterdados();
                            break;

                        case 136:
                            state = 137;
                            break;

                        // Same request copy as for the approval post, named from the date and time
                        // plus .TXT, and holding the main body.
                        case 137:
                            state = 146;
                            if (File.getExternalWritable()) {
                                state = 139;
                            }
                            break;

                        case 139:
                            state = 140;
                            break;

                        case 140:
                            state = 145;
                            if (!File.Exists(File.getDirInternal(), "PEDIDOS_ENVIADOS")) {
                                state = 142;
                            }
                            break;

                        case 142:
                            state = 145;
                            File.MakeDir(File.getDirInternal(), "PEDIDOS_ENVIADOS");
                            break;

                        case 145:
                            state = 146;
                            File.WriteString(File.getDirInternal() + "/PEDIDOS_ENVIADOS", DateTime.Date(DateTime.getNow()).replace("/", "-") + "-" + DateTime.Time(DateTime.getNow()).replace(":", "-") + ".TXT", _vendacesso + "Android.ExportarDados?" + _text.replace("%", "<perc>"));
                            break;

                        // Posts the main body to the same export script with a 150000 ms timeout
                        // and waits; state 193 takes the job.
                        case 146:
                            state = 147;
                            _j = new httpjob();
                            _j._initialize(processBA, "", utilscomunicacao.getObject());
                            _j._getrequest().setTimeout(150000);
                            _j._poststring(_vendacesso + "Android.ExportarDados_20200805.php", _text);
                            Common.WaitFor("jobdone", processBA, this, _j);
                            state = 193;
                            return;

                        case 193:
                            state = 147;
                            _j = (httpjob) result[0];
                            break;

                        // Success marks new orders sent with marcaenviados(2) and starts the
                        // download; failure releases the job and starts nothing else.
                        case 147:
                            state = 152;
                            if (_j._success) {
                                state = 149;
                            } else {
                                state = 151;
                            }
                            break;

                        case 149:
                            state = 152;
                            _marcaenviados(2);
                            _j._release();
                            _obterdados();
                            break;

                        case 151:
                            state = 152;
                            _j._release();
                            break;

                        case 152:
                            state = 155;
                            break;

                        // Nothing was collected after all, so the flow goes straight to the
                        // download.
                        case 154:
                            state = 155;
                            _obterdados();
                            break;

                        case 155:
                            state = 179;
                            break;

                        // Approval-only path for other user types: only the update string for
                        // onAndroid 1 orders with status N, L or J is sent.
                        case 157:
                            state = 158;
                            _updatepedidos = "";
                            _vcursorpedidos.Close();
                            _vcursorpedidos = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery("SELECT * FROM PEDIDO WHERE onAndroid = 1 and (status = 'N' or status = 'L' or status = 'J')"));
                            break;

                        case 158:
                            state = 167;
                            if (_vcursorpedidos.getRowCount() > 0) {
                                state = 160;
                            } else {
                                state = 166;
                            }
                            break;

                        case 160:
                            state = 161;
                            break;

                        case 161:
                            state = 164;
                            step269 = 1;
                            limit269 = _vcursorpedidos.getRowCount() - 1;
                            _n = 0;
                            state = 194;
                            break;

                        case 194:
                            state = 164;
                            if ((step269 > 0 && _n <= limit269) || (step269 < 0 && _n >= limit269)) state = 163;
                            break;

                        case 195:
                            state = 194;
                            _n = 0 + _n + step269;
                            break;

                        // Same packing as state 95: pedidoLocal,status,motivoBloqueio; for each
                        // order.
                        case 163:
                            state = 195;
                            _vcursorpedidos.setPosition(_n);
                            _updatepedidos = _updatepedidos + _vcursorpedidos.GetString("pedidoLocal") + "," + _vcursorpedidos.GetString("status") + "," + _vcursorpedidos.GetString("motivoBloqueio") + ";";
                            break;

                        case 164:
                            state = 167;
                            break;

                        // With no approval changes, a toast reports it and the download follows at
                        // 177.
                        case 166:
                            state = 167;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Nenhum pedido aprovado/negado a ser enviado."), true);
                            break;

                        case 167:
                            state = 178;
                            if (_updatepedidos.length() > 0) {
                                state = 169;
                            } else {
                                state = 177;
                            }
                            break;

                        // Builds the approval body as in state 117, without saving a copy, posts
                        // it with a 150000 ms timeout and waits; state 196 takes the job.
                        case 169:
                            state = 170;
                            _text = "";
                            _text = "vendedor=" + _vusuariocodigo;
                            _text = _text + "&versao=" + main._vappversao;
                            _text = _text + "&quantidadepedidos=0";
                            _text = _text + "&empresa=" + _vempresa;
                            _text = _text + "&senha=" + _vusuariosenha + "&aprovacao=true&dados=";
                            _text = _text + _updatepedidos;
                            _j = new httpjob();
                            _j._initialize(processBA, "", utilscomunicacao.getObject());
                            _j._getrequest().setTimeout(150000);
                            _j._poststring(_vendacesso + "Android.ExportarDados_20200805.php", _text);
                            Common.WaitFor("jobdone", processBA, this, _j);
                            state = 196;
                            return;

                        case 196:
                            state = 170;
                            _j = (httpjob) result[0];
                            break;

                        // Success marks the rows sent with marcaenviados(1) and starts the
                        // download; failure only releases the job.
                        case 170:
                            state = 175;
                            if (_j._success) {
                                state = 172;
                            } else {
                                state = 174;
                            }
                            break;

                        case 172:
                            state = 175;
                            _marcaenviados(1);
                            _j._release();
                            _obterdados();
                            break;

                        case 174:
                            state = 175;
                            _j._release();
                            break;

                        case 175:
                            state = 178;
                            break;

                        case 177:
                            state = 178;
                            _obterdados();
                            break;

                        case 178:
                            state = 179;
                            break;

                        // Common exit of every branch: state -1 makes the next turn of the loop
                        // return.
                        case 179:
                            state = -1;
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    // With catchState 0 the exception propagates out of resume; otherwise it is
                    // stored for LastException and the matching catch state runs next.
                    if (catchState == 0)
                        throw e;
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }
}

/*
 * Runs a background service that, on a five-minute timer, reads the user's code and type from a
 * local SQLite database, asks a remote endpoint for notifications about blocked orders, and posts
 * one system notification for each matching entry in the reply. The Android lifecycle callbacks
 * forward to a shared BA runtime object, which calls the service_* handlers by name, and a
 * broadcast receiver starts the service with the intent it received. Control runs from
 * service_start to the timer tick, then to the HTTP success handler, which streams the body into a
 * cache file, and finally to response_streamfinish, which parses that file. The static HTTP client
 * and request are shared by all ticks and are created once in _process_globals.
 */
package veldatix.comercial;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;

import b4a.example.dateutils;

import java.lang.reflect.Method;

public class notificationservice extends Service{
    /**
     * Set in onCreate and cleared in onDestroy, so response_streamfinish can only reach the
     * _notify field while the service is alive.
     */
    static notificationservice mostCurrent;
    /**
     * Shared across service instances and built once per process in onCreate; every event raise
     * and the HTTP and timer calls depend on it.
     */
    public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return notificationservice.class;
	}
    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // The runtime object is built only for the first instance in a process; later re-creations
        // reuse it and skip the global and handler setup.
        if (processBA == null) {
            processBA = new BA(this, null, null, "veldatix.comercial", "veldatix.comercial.notificationservice");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Process globals are initialised through reflection on the package's main class
                // before any handler runs, and any failure stops creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            
        // Registers this class's handler methods by name; handleStart later looks up
        // "service_start" in this table.
        processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "veldatix.comercial.notificationservice", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        // service_create is raised here only if the process is ready; otherwise onStartCommand
        // raises it through the deferred runnable.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (notificationservice) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy start callback is routed through onStartCommand with zero flags and id, so
		// both paths share one start sequence.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}) == false) {
            // The process is not ready yet: create and start once the layout is available
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (notificationservice) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY means the system will not recreate the service after killing it unless
		// it is started again, for example by the receiver.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (notificationservice) Start **");
    	// The argument count of the registered handler decides whether the start intent is wrapped
    	// and passed on; _service_start takes one, so the first branch is the one used here.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    @Override
    public android.os.IBinder onBind(android.content.Intent intent) {
        return null;
    }
    @Override 
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (notificationservice) Destroy **");
    	    // service_destroy is raised before the service reference and mostCurrent are cleared,
    	    // so the handler can still use them.
    	    processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

public static class notificationservice_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			
			BA.LogInfo("** Receiver (notificationservice) OnReceive **");
			// The received intent travels inside the start intent under an internal extra, so the
			// service's start handler can see what triggered it.
			android.content.Intent in = new android.content.Intent(context, notificationservice.class);
            if (intent != null)
			    in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
	}
	
}public static anywheresoftware.b4h.okhttp.OkHttpClientWrapper _httpcli = null;
public static anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest _httpreq = null;
public Common __c = null;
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
public notify _notify = null;
public utils _utils = null;
public utilsatualizaversao _utilsatualizaversao = null;
public utilscomunicacao _utilscomunicacao = null;
public utilsconfiguracao _utilsconfiguracao = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
public static String  _httpcli_responseerror(anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse _response,String _reason,int _statuscode,int _taskid) throws Exception{
// Only the reason is logged; no notification is shown and nothing is retried until the next timer
// tick.
anywheresoftware.b4a.keywords.Common.LogImpl("327000833",_reason,0);
return "";
}
public static String  _httpcli_responsesuccess(anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse _response,int _taskid) throws Exception{
// The response body is written to a cache file named after the task id
_response.GetAsynchronously(processBA,"response",(java.io.OutputStream)(Common.File.OpenOutput(Common.File.getDirInternalCache(),BA.NumberToString(_taskid),Common.False).getObject()),Common.True,_taskid);
return "";
}
public static String  _process_globals() throws Exception{
// Built once per process; each tick re-initialises the same request and client rather than
// creating new ones.
_httpcli = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper();
_httpreq = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest();
return "";
}
public static String  _response_streamfinish(boolean _success,int _taskid) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _json = null;
anywheresoftware.b4a.objects.collections.List _listadados = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.List _map = null;
anywheresoftware.b4a.objects.NotificationWrapper _no = null;
// Only successful streams for task 1, the id every request in this class uses, are processed;
// anything else leaves the cache file untouched.
if (_success && _taskid==1) { 
if (Common.File.Exists(Common.File.getDirInternalCache(),BA.NumberToString(_taskid))) { 
// A reply whose text contains the string form of Null anywhere is skipped whole, so no
// notifications are posted for it.
if (Common.Not((Common.File.GetText(Common.File.getDirInternalCache(),BA.NumberToString(_taskid)).contains(BA.ObjectToString(Common.Null))))) { 
_json = new anywheresoftware.b4a.objects.collections.JSONParser();
_json.Initialize(Common.File.GetText(Common.File.getDirInternalCache(),BA.NumberToString(_taskid)));
_listadados = new anywheresoftware.b4a.objects.collections.List();
_listadados = _json.NextArray();
// Each entry names the recipient type; the entry before it holds the user code
{
final int step8 = 1;
// With a reply of ["123","Vendedor"] the limit is 1, so one pass checks index 1 and uses "123"
// from index 0; an empty or single-item array gives a limit below 1 and the loop body never runs.
final int limit8 = (int) (_listadados.getSize()-1);
// Every index from 1 upward is checked, not only every second one, so user-code entries are also
// compared and simply match neither label.
for (_i = 1 ; (step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8); _i = ((int)(0 + _i + step8)) ) {
_map = new anywheresoftware.b4a.objects.collections.List();
_no = new anywheresoftware.b4a.objects.NotificationWrapper();
_no.Initialize();
_no.setIcon(BA.ObjectToString("icon"));
_no.setLight(Common.True);
_no.setAutoCancel(Common.True);
if ((_listadados.Get(_i)).equals((Object)("Vendedor"))) { 
// The label shown is built from the preceding entry, and the object from the _notify field is
// passed as the notification's target.
_no.SetInfo2New(processBA,BA.ObjectToCharSequence("Atualização de Pedido(s)"),BA.ObjectToCharSequence("Seus Pedidos Bloqueados foram Atualizados!"),BA.ObjectToCharSequence("Vendedor:"+BA.ObjectToString(_listadados.Get((int) (_i-1)))),(mostCurrent._notify.getObject()));
// A random id keeps separate notifications from replacing each other unless two draws collide.
_no.Notify(Common.Rnd((int) (0),(int) (999999999)));
 }else 
if ((_listadados.Get(_i)).equals((Object)("Gestor"))) { 
_no.SetInfo2New(processBA,BA.ObjectToCharSequence("Pedido Bloqueado"),BA.ObjectToCharSequence("Há Pedido(s) Bloqueado(s)"),BA.ObjectToCharSequence("Gestor:"+BA.ObjectToString(_listadados.Get((int) (_i-1)))),(mostCurrent._notify.getObject()));
_no.Notify(Common.Rnd((int) (0),(int) (999999999)));
 };
// Lets pending messages run between notifications so a long reply does not block the main thread
// for the whole loop.
Common.DoEvents();
 }
};
 };
 };
 };
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
anywheresoftware.b4a.objects.Timer _vtimer2 = null;
_vtimer2 = new anywheresoftware.b4a.objects.Timer();
// Polls for notifications every 5 minutes
_vtimer2.Initialize(processBA,"vTimer2",(long) (300000));
// The first request only happens on the first tick, five minutes after start, not at once.
_vtimer2.setEnabled(Common.True);
return "";
}
public static String  _vtimer2_tick() throws Exception{
anywheresoftware.b4a.sql.SQL _sql1 = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _c2 = null;
anywheresoftware.b4a.objects.StringUtils _strings = null;
_sql1 = new anywheresoftware.b4a.sql.SQL();
// Without the local database there is no user to query for, so the tick ends without touching the
// network.
if (Common.Not(Common.File.Exists(Common.File.getDirInternal(),"veldatix.db3"))) { 
if (true) return "";
 };
_sql1.Initialize(Common.File.getDirInternal(),"veldatix.db3",Common.False);
_c2 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_c2.setObject((android.database.Cursor)(_sql1.ExecQuery("SELECT * FROM configuracoes")));
// Only the first row of configuracoes is used; an empty table skips straight to closing the cursor
// and database.
if (_c2.getRowCount()>=1) { 
_c2.setPosition((int) (0));
// A blank user code means no session is configured, so both handles are closed and the tick ends
// early.
final String _idusuario = _c2.GetString("CD_USUARIO").trim();
_strings = new anywheresoftware.b4a.objects.StringUtils();
if (_idusuario.length()==0) { 
_c2.Close();
_sql1.Close();
if (true) return "";
 };
// TIPO_USUARIO 1 is a seller, 2 a manager
if ((_c2.GetString("TIPO_USUARIO").trim()).equals("1")) { 
// The id sent is read again by a separate single-value query and URL-encoded as UTF-8, untrimmed,
// unlike the trimmed value checked above.
_httpreq.InitializeGet("http://servidor.example/EXT.buscarNotificacoesVendedor?id="+_strings.EncodeUrl(_sql1.ExecQuerySingleResult("SELECT CD_USUARIO FROM configuracoes"),"UTF8"));
// The four-minute timeout is shorter than the five-minute timer interval.
_httpreq.setTimeout((int) (240000));
_httpreq.SetHeader("keep-alive","false");
// The HTTPCli prefix routes the reply to _httpcli_responsesuccess or _httpcli_responseerror.
_httpcli.Initialize("HTTPCli");
// Task id 1 is what makes _response_streamfinish accept the streamed result.
_httpcli.Execute(processBA,_httpreq,(int) (1));
 }else 
if ((_c2.GetString("TIPO_USUARIO").trim()).equals("2")) { 
_httpreq.InitializeGet("http://servidor.example/EXT.buscarNotificacoesGestor?id="+_strings.EncodeUrl(_sql1.ExecQuerySingleResult("SELECT CD_USUARIO FROM configuracoes"),"UTF8"));
_httpreq.setTimeout((int) (240000));
_httpreq.SetHeader("keep-alive","false");
_httpcli.Initialize("HTTPCli");
_httpcli.Execute(processBA,_httpreq,(int) (1));
 };
 };
// The cursor and database are closed on each path that reaches this point, including an empty
// table; the HTTP reply arrives later through events.
_c2.Close();
_sql1.Close();
return "";
}
public static String  _service_create() throws Exception{
// Empty, but onCreate raises it by name when the process is ready.
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
}

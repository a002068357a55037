/*
 * Runs as the starter service. onCreate builds its BA and, through main.initializeProcessGlobals,
 * every module's process globals, before service_create. onStartCommand sends each start to
 * handleStart. service_create opens the database, sets main's last-transmission value and
 * initializes both location clients. Fused-location events then keep the current position in
 * public static fields.
 */
package veldatix.comercial;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Starter service: opens the app database (created from the shipped schema the first time),
 * reads the last transmission date and keeps the location client and the current position.
 */
public class starter extends Service{
    static starter mostCurrent;
    public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return starter.class;
	}
    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this, null, null, "veldatix.comercial", "veldatix.comercial.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // main is looked up by name, and initializeProcessGlobals runs each module's
                // process_globals once, so _vsql and the location objects exist before
                // service_create uses them.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            
        processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "veldatix.comercial.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        // When the helper allows it, service_create is raised here; otherwise the runnable queued
        // in onStartCommand raises it just before handleStart.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (starter) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}) == false) {
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky: if Android kills the process, the service is not recreated until something
		// starts it again.
		return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	// service_start is looked up among the loaded subs. If it takes a parameter, it receives
    	// the wrapped start intent; if it takes none, it is raised bare; if it is absent, nothing
    	// is raised.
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
        BA.LogInfo("** Service (starter) Destroy **");
    	    processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }
public static anywheresoftware.b4a.sql.SQL _vsql = null;
public static anywheresoftware.b4a.sql.SQL.CursorWrapper _vcursor = null;
public static anywheresoftware.b4a.gps.GPS _gps1 = null;
public static anywheresoftware.b4a.gps.FusedLocationProvider _fusedlocation = null;
public static double _vlatitudeatual = 0;
public static double _vlongitudeatual = 0;
public static boolean _vgpsativado = false;
public static String  _process_globals() throws Exception{
_vsql = new anywheresoftware.b4a.sql.SQL();
_vcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_gps1 = new anywheresoftware.b4a.gps.GPS();
_fusedlocation = new anywheresoftware.b4a.gps.FusedLocationProvider();
_vlatitudeatual = 0;
_vlongitudeatual = 0;
_vgpsativado = false;
return "";
}
public static String  _service_create() throws Exception{
String[] _comandos = null;
int _i = 0;
// a new install gets its tables from the schema shipped in the assets
if (Common.File.Exists(Common.File.getDirInternal(),"veldatix.db3")) { 
_vsql.Initialize(Common.File.getDirInternal(),"veldatix.db3",Common.False);
 }else {
// True lets Initialize create the missing file; the branch above opens the existing file with
// False.
_vsql.Initialize(Common.File.getDirInternal(),"veldatix.db3",Common.True);
// The schema text is split at each semicolon, and each non-blank piece runs as its own statement.
// For example, "CREATE TABLE A(x);\nCREATE TABLE B(y);" gives two statements plus a blank tail,
// which is skipped.
_comandos = anywheresoftware.b4a.keywords.Common.Regex.Split(";",Common.File.GetText(Common.File.getDirAssets(),"schema.sql"));
for (_i = 0; _i <= _comandos.length-1; _i++) {
if (_comandos[_i].trim().length()>0) { 
_vsql.ExecNonQuery(_comandos[_i]);};
 }
 };
// This reads the first column of the first row; an empty CONFIGURACOES yields null, which is
// replaced with an empty string for the modules that read main._vulttransmissao.
main._vulttransmissao = _vsql.ExecQuerySingleResult("SELECT ULT_TRANSMISSAO FROM CONFIGURACOES");
if (main._vulttransmissao == null) { 
main._vulttransmissao = "";};
_gps1.Initialize("GPS");
_fusedlocation.Initialize(processBA,"FusedLocation");
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _fusedlocation_connectionsuccess() throws Exception{
Common.LogImpl("1","FusedLocation conectado",0);
return "";
}
/**
 * Each fix overwrites both coordinates and sets _vgpsativado, which only process_globals sets back
 * to false.
 */
public static String  _fusedlocation_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location1) throws Exception{
_vlatitudeatual = _location1.getLatitude();
_vlongitudeatual = _location1.getLongitude();
_vgpsativado = Common.True;
return "";
}
}

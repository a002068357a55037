/*
 * Submitted jobs get a number and wait in a map; the client's success event streams the body to a
 * cache file, and either the stream-finish event or the error event ends in completejob, which
 * removes the job from the map and calls its complete. process_globals must have run before the
 * first submit, because it builds the client, the map and this module's BA.
 */
package veldatix.comercial;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

/**
 * Runs httpjob requests (code module with its own BA for the HTTP events): the body of a good
 * response goes to DirInternalCache/job<taskId> (notificationservice writes its own reply to "1"), then the job is completed.
 */
public class httputils2service {
public static BA processBA;
public static anywheresoftware.b4h.okhttp.OkHttpClientWrapper _hc = null;
public static java.util.HashMap<Integer, httpjob> _taskidtojob = null;
public static int _taskcounter = 0;
public static Object getObject() {
throw new RuntimeException("Code module does not support this method.");
}
public static String  _process_globals() throws Exception{
processBA = new BA(BA.applicationContext, null, null, "veldatix.comercial", "veldatix.comercial.httputils2service");
processBA.loadHtSubs(httputils2service.class);
processBA.setActivityPaused(false);
_hc = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper();
_hc.Initialize("hc");
_taskidtojob = new java.util.HashMap<Integer, httpjob>();
_taskcounter = 0;
return "";
}
public static String  _submitjob(httpjob _job) throws Exception{
// The counter starts at 0, so the first job is number 1; that number is both the map key and the
// cache file suffix, so job 3 writes job3.
_taskcounter = (int) (_taskcounter+1);
_taskidtojob.put(_taskcounter,_job);
_job._taskid = _taskcounter;
_hc.Execute(processBA,_job._getrequest(),_taskcounter);
return "";
}
public static String  _hc_responsesuccess(anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse _response,int _taskid) throws Exception{
// The file is opened without append, so an older file with the same number is overwritten, and the
// trailing True closes that stream once the body has been copied.
_response.GetAsynchronously(processBA,"response",(java.io.OutputStream)(Common.File.OpenOutput(Common.File.getDirInternalCache(),"job"+BA.NumberToString(_taskid),Common.False).getObject()),Common.True,_taskid);
return "";
}
public static String  _response_streamfinish(boolean _success,int _taskid) throws Exception{
if (_success) { 
_completejob(_taskid,Common.True,"");
 }else {
_completejob(_taskid,Common.False,"Erro ao receber a resposta");
 };
return "";
}
public static String  _hc_responseerror(anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse _response,String _reason,int _statuscode,int _taskid) throws Exception{
_completejob(_taskid,Common.False,_reason);
return "";
}
public static String  _completejob(int _taskid,boolean _success,String _errormessage) throws Exception{
httpjob _job = _taskidtojob.remove(_taskid);
// A number that is no longer in the map, such as one already completed, returns without touching
// any job.
if (_job == null) { 
return "";};
_job._success = _success;
_job._errormessage = _errormessage;
_job._complete(_taskid);
return "";
}
}

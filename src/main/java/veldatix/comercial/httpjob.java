package veldatix.comercial;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * One HTTP request (class module). httputils2service runs it; when it ends, JobDone is raised on
 * the target module with this job as the sender, which resumes WaitFor("jobdone", .., job).
 */
public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "veldatix.comercial.httpjob");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public boolean _success = false;
public String _errormessage = "";
public Object _target = null;
public int _taskid = 0;
public anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest _req = null;
public veldatix.comercial.httputils2service _httputils2service = null;
public String  _class_globals() throws Exception{
_success = false;
_errormessage = "";
_target = new Object();
_taskid = 0;
_req = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,String _name,Object _vtarget) throws Exception{
innerInitialize(_ba);
_target = _vtarget;
return "";
}
public String  _poststring(String _link,String _text) throws Exception{
try {
_req.InitializePost2(_link,_text.getBytes("UTF8"));
 } catch (Exception e) {
_fail(e);
return "";
 }
_httputils2service._submitjob(this);
return "";
}
/** GET with the parameters (name, value, name, value ...) URL-encoded after the link. */
public String  _download2(String _link,String[] _parameters) throws Exception{
StringBuilder _sb = new StringBuilder();
anywheresoftware.b4a.objects.StringUtils _su = new anywheresoftware.b4a.objects.StringUtils();
_sb.append(_link);
if (_parameters.length>0) { 
_sb.append("?");};
for (int _i = 0; _i < _parameters.length; _i = _i + 2) {
if (_i>0) { 
_sb.append("&");};
_sb.append(_su.EncodeUrl(_parameters[_i],"UTF8")).append("=").append(_su.EncodeUrl(_parameters[_i+1],"UTF8"));
 }
try {
_req.InitializeGet(_sb.toString());
 } catch (Exception e) {
_fail(e);
return "";
 }
_httputils2service._submitjob(this);
return "";
}
/** A request that cannot be built still ends with JobDone (posted, so the caller's WaitFor is set first). */
private void _fail(final Exception e) {
_success = false;
_errormessage = String.valueOf(e.getMessage());
BA.handler.post(new Runnable() {
public void run() {
try {
_complete(_taskid);
 } catch (Exception ex) {
throw new RuntimeException(ex);
 }
}});
}
public anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest  _getrequest() throws Exception{
return _req;
}
public String  _getstring() throws Exception{
return __c.File.GetText(__c.File.getDirInternalCache(),"job"+BA.NumberToString(_taskid));
}
public anywheresoftware.b4a.objects.streams.File.InputStreamWrapper  _getinputstream() throws Exception{
return __c.File.OpenInput(__c.File.getDirInternalCache(),"job"+BA.NumberToString(_taskid));
}
public String  _release() throws Exception{
__c.File.Delete(__c.File.getDirInternalCache(),"job"+BA.NumberToString(_taskid));
return "";
}
/** Called by httputils2service when the job ends: raises jobdone on the target module's process BA. */
public String  _complete(int _id) throws Exception{
BA _targetba = ba;
_taskid = _id;
if (_target instanceof Class) { 
_targetba = (BA) ((Class<?>) _target).getField("processBA").get(null);};
_targetba.raiseEvent(this,"jobdone",this);
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}

/*
 * Builds a full-screen signature capture overlay: a white panel holding a title label, "Limpar"
 * and "Salvar" buttons and a signature pad, placed inside a horizontal scroll view that is added
 * to the given activity. _initialize must run first: it builds and places the views and leaves
 * them hidden. After that, _show and _hide switch visibility and z-order, and each keeps _xvisivel
 * in step with the panel. Clearing wipes the pad and re-arms it for drawing, while saving passes
 * the pad's transparent bitmap to the module given at initialization through its
 * xAssinaturaPedido_Click sub and then hides the overlay. Through callSub, the only sub other
 * modules can run by name is show.
 */
package veldatix.comercial;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class xassinaturapedido extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static cache of this class's subs, shared by all instances; the first instance fills it
     * through loadHtSubs and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA only once per instance, but reruns class_globals on every call, so each call
     * replaces all view wrappers with fresh uninitialized ones.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "veldatix.comercial.xassinaturapedido");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 			getClass().getMethod("_class_globals", veldatix.comercial.xassinaturapedido.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public de.donmanfred.SignPad _vsignpad = null;
public anywheresoftware.b4a.objects.ButtonWrapper _vbtlimparassinatura = null;
public anywheresoftware.b4a.objects.ButtonWrapper _vbtsalvarassinatura = null;
public anywheresoftware.b4a.objects.LabelWrapper _vlabeldados = null;
/**
 * Mirrors the panel's visibility; _initialize, _show and _hide each refresh it after changing the
 * views.
 */
public boolean _xvisivel = false;
public anywheresoftware.b4a.objects.PanelWrapper _xpanel = null;
public anywheresoftware.b4a.objects.HorizontalScrollViewWrapper _horizontalscroll = null;
/**
 * Receiver of the xAssinaturaPedido_Click callback; holds a placeholder object until _initialize
 * stores the caller's module.
 */
public Object _xmodulo = null;
public b4a.example.dateutils _dateutils = null;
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
 * Creates the wrappers without initializing them; _initialize must still call Initialize on each
 * before any view is used.
 */
public String  _class_globals() throws Exception{
_vsignpad = new de.donmanfred.SignPad();
_vbtlimparassinatura = new anywheresoftware.b4a.objects.ButtonWrapper();
_vbtsalvarassinatura = new anywheresoftware.b4a.objects.ButtonWrapper();
_vlabeldados = new anywheresoftware.b4a.objects.LabelWrapper();
_xvisivel = false;
_xpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_horizontalscroll = new anywheresoftware.b4a.objects.HorizontalScrollViewWrapper();
_xmodulo = new Object();
return "";
}
/**
 * Hides and sends back both the panel and its scroll container, so the overlay stops covering the
 * activity's other views.
 */
public String  _hide() throws Exception{
_xpanel.SendToBack();
_xpanel.setVisible(__c.False);
_horizontalscroll.setVisible(__c.False);
_horizontalscroll.SendToBack();
_xvisivel = _xpanel.getVisible();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _activity,Object _modulo,String _eventname) throws Exception{
innerInitialize(_ba);
_xmodulo = _modulo;
_vsignpad.Initialize(ba,"vSignPad");
_xpanel.Initialize(ba,"xPanel");
_xpanel.setColor(__c.Colors.White);
_vlabeldados.Initialize(ba,"");
_vlabeldados.setTextSize((float) (20));
_vlabeldados.setText(BA.ObjectToCharSequence("Assinatura Cliente"));
// The label's position, 5 by 2, is in raw pixels, not dips; it spans the full screen width and is
// 50 dip tall.
_xpanel.AddView((android.view.View)(_vlabeldados.getObject()),(int) (5),(int) (2),__c.PerXToCurrent((float) (100),ba),__c.DipToCurrent((int) (50)));
_vbtlimparassinatura.Initialize(ba,"vBtLimparAssinatura");
_vbtlimparassinatura.setText(BA.ObjectToCharSequence("Limpar"));
// The two buttons sit 10 dip from the top at 400 and 500 dip, each 100 dip wide, so together they
// cover 400 to 600 dip; on an activity narrower than that, they are reached by scrolling the
// double-width panel.
_xpanel.AddView((android.view.View)(_vbtlimparassinatura.getObject()),__c.DipToCurrent((int) (400)),__c.DipToCurrent((int) (10)),__c.DipToCurrent((int) (100)),__c.DipToCurrent((int) (50)));
_vbtsalvarassinatura.Initialize(ba,"vBtSalvarAssinatura");
_vbtsalvarassinatura.setText(BA.ObjectToCharSequence("Salvar"));
_xpanel.AddView((android.view.View)(_vbtsalvarassinatura.getObject()),__c.DipToCurrent((int) (500)),__c.DipToCurrent((int) (10)),__c.DipToCurrent((int) (100)),__c.DipToCurrent((int) (50)));
_vsignpad.setColor(__c.Colors.LightGray);
// The pad starts 100 dip down, below the buttons, which end at 60 dip, and is as wide as the
// activity.
_vsignpad.AddToParent(_xpanel.getObject(),__c.DipToCurrent((int) (5)),__c.DipToCurrent((int) (100)),_activity.getWidth(),__c.PerYToCurrent((float) (100),ba));
_horizontalscroll.Initialize(ba,_activity.getWidth(),"horizontalScroll");
// the panel is twice the activity width so it can be scrolled horizontally
_horizontalscroll.getPanel().AddView((android.view.View)(_xpanel.getObject()),(int) (0),(int) (0),(int) (_activity.getWidth()*2),__c.PerYToCurrent((float) (100),ba));
// The scroll view fills the whole activity, so when shown, the overlay covers everything under it.
_activity.AddView((android.view.View)(_horizontalscroll.getObject()),(int) (0),(int) (0),__c.PerXToCurrent((float) (100),ba),__c.PerYToCurrent((float) (100),ba));
// The overlay starts hidden, and _show is needed to display it.
_xpanel.setVisible(__c.False);
_horizontalscroll.setVisible(__c.False);
_xvisivel = _xpanel.getVisible();
return "";
}
/**
 * Brings the scroll view and panel in front of the activity's other views before making them
 * visible, so the overlay is drawn on top.
 */
public String  _show() throws Exception{
_horizontalscroll.BringToFront();
_xpanel.BringToFront();
_xpanel.setVisible(__c.True);
_horizontalscroll.setVisible(__c.True);
_xvisivel = _xpanel.getVisible();
return "";
}
/**
 * clear erases the strokes, and Capture(True) turns input back on so the customer can sign again.
 */
public String  _vbtlimparassinatura_click() throws Exception{
_vsignpad.clear();
_vsignpad.setVisible(__c.True);
_vsignpad.Capture(__c.True);
return "";
}
public String  _vbtsalvarassinatura_click() throws Exception{
// hands the signature bitmap to the calling module
__c.CallSubNew2(ba,_xmodulo,"xAssinaturaPedido_Click",(Object)(_vsignpad.getTransparentSignatureBitmap()));
// Hides the overlay only after the callback has received the bitmap.
_hide();
return "";
}
/**
 * Raised by the pad, which was initialized with the "vSignPad" event prefix; it only writes a log
 * entry.
 */
public String  _vsignpad_onsigned(Object _sign) throws Exception{
__c.LogImpl("333882113","SignaturePad_onSigned(sign)",0);
return "";
}
/**
 * Fast dispatch by name: it stores the sender, then matches only "SHOW"; any other name returns
 * SubDelegator.SubNotFound.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub,"SHOW"))
	return _show();
return BA.SubDelegator.SubNotFound;
}
}

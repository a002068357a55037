/*
 * Shows a full-screen product picker inside an activity: a panel with a text box, a search button
 * and a two-line list of products read from SQLite through the starter module's connection.
 * _initialize must run first; it stores the owner module, event prefix, filter text and branch
 * code, builds a product-to-price map, fills the list with priced products only, and adds the
 * panel hidden. _show and _hide toggle the panel. A search from the button or Enter clears the
 * list and refills it asynchronously against the same price map. Clicking an entry hides the panel
 * and passes the product code to the owner's "<prefix>_Click" sub.
 */
package veldatix.comercial;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Acts as a sub delegator so calls can be routed by name; callSub at the end answers SHOW
 * directly.
 */
public class xpesquisaproduto extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Maps sub names to reflected methods; it is static, so it is loaded from this class once and
     * shared by every instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * The BA context is created only while ba is still null, so repeated _initialize calls reuse
     * it. The globals step runs on every call, so re-initializing resets the fields.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "veldatix.comercial.xpesquisaproduto");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", veldatix.comercial.xpesquisaproduto.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.sql.SQL.CursorWrapper _xcursor = null;
public anywheresoftware.b4a.objects.EditTextWrapper _xeditprodutos = null;
public anywheresoftware.b4a.objects.ListViewWrapper _xlistprodutos = null;
public anywheresoftware.b4a.objects.PanelWrapper _xpanelprodutos = null;
/**
 * Prefix of the callback sub; a list click calls "<prefix>_Click" on _xmodulo.
 */
public String _xevento = "";
/**
 * Search text used by the startup and _show queries; an empty string means no code or name filter.
 */
public String _xcondicao = "";
public Object _xmodulo = null;
/**
 * Branch code. When it is non-empty it limits products to that branch's company. It is also bound
 * as the Tabela value when _mappreco is read.
 */
public String _xfilial = "";
/**
 * Mirrors the panel's visibility after each _initialize, _show or _hide.
 */
public boolean _xvisivel = false;
/**
 * Search counter. Each search click increments it, and a running search stops adding rows once its
 * own number no longer matches.
 */
public int _xpesquisaatual = 0;
/**
 * Maps product code to price text from preco_base; a product is listed only when its code maps to
 * a non-empty value here.
 */
public anywheresoftware.b4a.objects.collections.Map _mappreco = null;
public anywheresoftware.b4a.objects.ButtonWrapper _botaopesquisa = null;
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
 * Resets every field to a fresh object or default; innerInitialize runs it, so re-initializing
 * drops the previous cursor, map and view references.
 */
public String  _class_globals() throws Exception{
_xcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_xeditprodutos = new anywheresoftware.b4a.objects.EditTextWrapper();
_xlistprodutos = new anywheresoftware.b4a.objects.ListViewWrapper();
_xpanelprodutos = new anywheresoftware.b4a.objects.PanelWrapper();
_xevento = "";
_xcondicao = "";
_xmodulo = new Object();
_xfilial = "";
_xvisivel = false;
_xpesquisaatual = 0;
_mappreco = new anywheresoftware.b4a.objects.collections.Map();
_botaopesquisa = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/**
 * Sends the panel behind the activity's other views before hiding it, then records the resulting
 * visibility (false) in _xvisivel.
 */
public String  _hide() throws Exception{
_xpanelprodutos.SendToBack();
_xpanelprodutos.setVisible(__c.False);
_xvisivel = _xpanelprodutos.getVisible();
return "";
}
/**
 * _ba is the caller's context and _ativo is the activity that receives the panel. _modulo and
 * _evento name the click target, _condicao is the initial filter and _filial the branch code;
 * empty strings turn those filters off.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _ativo,Object _modulo,String _evento,String _condicao,String _filial) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4a.sql.SQL.CursorWrapper _cpreco = null;
int _i = 0;
_xevento = _evento;
_xmodulo = _modulo;
_xcondicao = _condicao;
_xfilial = _filial;
// Chooses one of four queries by whether a branch and a filter are given; e.g. branch "01" with
// filter "ARROZ" takes the second form and binds "01", "ARROZ", "ARROZ". Each returns, in order:
// code, name, unit, package quantity, group, family, AV price (table 1), PRZ price (table 2),
// stock and purchased. The LEFT JOINs with IFNULL/coalesce keep products lacking a group, price or
// stock row and report 0 for the missing values.
if ((_filial).equals("") == false) { 
if ((_xcondicao).equals("")) { 
// The subquery turns the branch code into its company, so only that company's products come back,
// ordered by subgroup, group and name.
_xcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(starter._vsql.ExecQuery2("SELECT idProduto 'Código', p.nome 'Descrição', unidadeComercial 'Unid.Coml', quantidadeEmbalagem 'Peso', g.descricao 'Grupo', s.descricao 'Familia', IFNULL(t1.valor,0) 'AV', IFNULL(t2.valor,0) 'PRZ', coalesce(e.estoque,0), coalesce(e.comprada,0) comprada FROM PRODUTO p LEFT JOIN GRUPO g on p.grupo = g.idGrupo LEFT JOIN SubGrupo s on s.idSubgrupo = p.subgrupo LEFT JOIN preco_base t1 ON p.idProduto = t1.produto AND t1.tabela=1 LEFT JOIN preco_base t2 ON p.idProduto = t2.produto AND t2.tabela=2 LEFT JOIN estoque e ON e.produto = p.idProduto where p.empresa = (SELECT empresa from filial f where f.codFilial = ?) ORDER BY subgrupo,grupo,nome", new String[] {_xfilial})));
 }else {
// The filter matches when the text appears anywhere in the product code or name, because it is
// wrapped in '%' on both sides.
_xcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(starter._vsql.ExecQuery2("SELECT idProduto 'Código', p.nome 'Descrição', unidadeComercial 'Unid.Coml', quantidadeEmbalagem 'Peso', g.descricao 'Grupo', s.descricao 'Familia', IFNULL(t1.valor,0) 'AV', IFNULL(t2.valor,0), coalesce(e.estoque,0), coalesce(e.comprada,0) comprada  FROM PRODUTO p LEFT JOIN GRUPO g on p.grupo = g.idGrupo LEFT JOIN SubGrupo s on s.idSubgrupo = p.subgrupo LEFT JOIN preco_base t1 ON p.idProduto = t1.produto AND t1.tabela=1 LEFT JOIN preco_base t2 ON p.idProduto = t2.produto AND t2.tabela=2 LEFT JOIN estoque e ON e.produto = p.idProduto   where p.empresa = (SELECT empresa from filial f where f.codFilial = ?) and (idProduto LIKE '%' || ? || '%' OR nome LIKE '%' || ? || '%') ORDER BY subgrupo,grupo,nome", new String[] {_xfilial, _xcondicao, _xcondicao})));
 };
 }else {
if ((_xcondicao).equals("")) { 
// With neither branch nor filter, every product is read; "where 1=1" adds no condition, so no
// arguments are bound and plain ExecQuery is used.
_xcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(starter._vsql.ExecQuery("SELECT idProduto 'Código', p.nome 'Descrição', unidadeComercial 'Unid.Coml', quantidadeEmbalagem 'Peso', g.descricao 'Grupo', s.descricao 'Familia', IFNULL(t1.valor,0) 'AV', IFNULL(t2.valor,0), coalesce(e.estoque,0), coalesce(e.comprada,0) comprada  FROM PRODUTO p LEFT JOIN GRUPO g on p.grupo = g.idGrupo LEFT JOIN SubGrupo s on s.idSubgrupo = p.subgrupo LEFT JOIN preco_base t1 ON p.idProduto = t1.produto AND t1.tabela=1 LEFT JOIN preco_base t2 ON p.idProduto = t2.produto AND t2.tabela=2 LEFT JOIN estoque e ON e.produto = p.idProduto  where 1=1   ORDER BY subgrupo,grupo,nome")));
 }else {
_xcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(starter._vsql.ExecQuery2("SELECT idProduto 'Código', p.nome 'Descrição', unidadeComercial 'Unid.Coml', quantidadeEmbalagem 'Peso', g.descricao 'Grupo', s.descricao 'Familia', IFNULL(t1.valor,0) 'AV', IFNULL(t2.valor,0), coalesce(e.estoque,0), coalesce(e.comprada,0) comprada  FROM PRODUTO p LEFT JOIN GRUPO g on p.grupo = g.idGrupo LEFT JOIN SubGrupo s on s.idSubgrupo = p.subgrupo LEFT JOIN preco_base t1 ON p.idProduto = t1.produto AND t1.tabela=1 LEFT JOIN preco_base t2 ON p.idProduto = t2.produto AND t2.tabela=2 LEFT JOIN estoque e ON e.produto = p.idProduto   where (idProduto LIKE '%' || ? || '%' OR nome LIKE '%' || ? || '%') ORDER BY subgrupo,grupo,nome", new String[] {_xcondicao, _xcondicao})));
 };
 };
// This event name makes list clicks arrive at _xlistprodutos_itemclick.
_xlistprodutos.Initialize(ba,"xListProdutos");
// Positions the cursor only when it has at least one row, so an empty result is left untouched.
if (_xcursor.getRowCount()>0) { 
_xcursor.setPosition((int) (0));
 };
_cpreco = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_mappreco = new anywheresoftware.b4a.objects.collections.Map();
_mappreco.Initialize();
// The branch code is bound to the Tabela column, so the prices read come from the table whose
// number equals that code. Only positive prices are kept.
_cpreco = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(starter._vsql.ExecQuery2("SELECT produto, valor FROM preco_base where valor>0 AND Tabela=?", new String[] {_xfilial})));
{
// Counted loop over the price rows; with zero rows the limit is -1 and the body never runs. A
// product that appears twice keeps its last row's value, because Put overwrites.
final int step45 = 1;
final int limit45 = (int) (_cpreco.getRowCount()-1);
for (_i = (int) (0) ; (step45 > 0 && _i <= limit45) || (step45 < 0 && _i >= limit45); _i = ((int)(0 + _i + step45)) ) {
_cpreco.setPosition(_i);
_mappreco.Put((Object)(_cpreco.GetString2((int) (0))),(Object)(_cpreco.GetString2((int) (1))));
 }
};
_cpreco.Close();
// Only products that have a price in the price map are listed
{
// Same loop pattern over the product cursor. Column 0, the product code, is looked up in the map
// and is also stored as the value of each list entry.
final int step50 = 1;
final int limit50 = (int) (_xcursor.getRowCount()-1);
for (_i = (int) (0) ; (step50 > 0 && _i <= limit50) || (step50 < 0 && _i >= limit50); _i = ((int)(0 + _i + step50)) ) {
_xcursor.setPosition(_i);
if ((_mappreco.GetDefault(_xcursor.GetString2((int) (0)),(Object)(""))).equals("") == false) { 
// Example: code 123 with prices 10.5 and 11, stock 4 and purchased 0 gives the second line "Cod:
// 123 - AV: R$10.5 - PRZ: R$11 - Estoq: 4 - Comp: 0"; the first line is the product name.
_xlistprodutos.AddTwoLines2(BA.ObjectToCharSequence(_xcursor.GetString2((int) (1))),BA.ObjectToCharSequence("Cod: "+_xcursor.GetString2((int) (0))+" - AV: R$"+_xcursor.GetString2((int) (6))+" - PRZ: R$"+_xcursor.GetString2((int) (7))+" - Estoq: "+_xcursor.GetString2((int) (8))+" - Comp: "+_xcursor.GetString2((int) (9))),(Object)(_xcursor.GetString2((int) (0))));
 }else {
 };
 }
};
_cpreco = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Initialize empties the map before the same price query fills it again, so the map that later
// searches consult holds exactly those rows.
_mappreco.Initialize();
_cpreco = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(starter._vsql.ExecQuery2("SELECT produto, valor FROM preco_base where valor>0 AND Tabela=?", new String[] {_xfilial})));
{
final int step61 = 1;
final int limit61 = (int) (_cpreco.getRowCount()-1);
for (_i = (int) (0) ; (step61 > 0 && _i <= limit61) || (step61 < 0 && _i >= limit61); _i = ((int)(0 + _i + step61)) ) {
_cpreco.setPosition(_i);
_mappreco.Put((Object)(_cpreco.GetString2((int) (0))),(Object)(_cpreco.GetString2((int) (1))));
 }
};
_cpreco.Close();
_xlistprodutos.getSingleLineLayout().Label.setColor(__c.Colors.White);
_xlistprodutos.getSingleLineLayout().Label.setTextColor(__c.Colors.RGB((int) (178),(int) (18),(int) (0)));
// Two-line entries get a 70dip first label pinned to the top in black at size 16, with details at
// size 12 centred vertically; the list stays white while scrolling.
_xlistprodutos.getTwoLinesLayout().Label.setHeight(__c.DipToCurrent((int) (70)));
_xlistprodutos.getTwoLinesLayout().Label.setGravity(__c.Gravity.TOP);
_xlistprodutos.getTwoLinesLayout().Label.setTextColor(__c.Colors.Black);
_xlistprodutos.getTwoLinesLayout().Label.setTextSize((float) (16));
_xlistprodutos.getTwoLinesLayout().SecondLabel.setTextSize((float) (12));
_xlistprodutos.getTwoLinesLayout().SecondLabel.setTextColor(__c.Colors.Black);
_xlistprodutos.getTwoLinesLayout().SecondLabel.setGravity(__c.Gravity.CENTER_VERTICAL);
_xlistprodutos.setScrollingBackgroundColor(__c.Colors.White);
_xlistprodutos.setColor(__c.Colors.White);
_xeditprodutos.Initialize(ba,"xEditProdutos");
utils._inicializar(ba,_xeditprodutos,"",(int) (16),"E","C",(long) (__c.Colors.White),(long) (__c.Colors.Black),__c.True);
_xeditprodutos.setHint("Digite a Descrição");
_xeditprodutos.setTypeface(__c.Typeface.DEFAULT_BOLD);
// Forcing the Done key lets the keyboard's action raise EnterPressed, which runs the same search
// as the button.
_xeditprodutos.setForceDoneButton(__c.True);
_xeditprodutos.setSingleLine(__c.True);
_botaopesquisa.Initialize(ba,"xBotaoPesquisa");
_botaopesquisa.setTypeface(__c.Typeface.getFONTAWESOME());
// FontAwesome search icon
_botaopesquisa.setText(BA.ObjectToCharSequence(__c.Chr((int) (0xf002))));
_botaopesquisa.setTextSize((float) (18));
_xpanelprodutos.Initialize(ba,"");
_xpanelprodutos.setColor(__c.Colors.White);
// The text box spans from 1dip to 99% of the width minus 49dip, and the 45dip button ends at 99%
// of the width. Both controls are 40dip tall, and the list starts 45dip down. On a 400px-wide
// screen at scale 1, the box covers x 1–347 and the button x 351–396.
_xpanelprodutos.AddView((android.view.View)(_xeditprodutos.getObject()),__c.DipToCurrent((int) (1)),__c.DipToCurrent((int) (2)),(int) (__c.PerXToCurrent((float) (99),ba)-__c.DipToCurrent((int) (50))),__c.DipToCurrent((int) (40)));
_xpanelprodutos.AddView((android.view.View)(_botaopesquisa.getObject()),(int) (__c.PerXToCurrent((float) (99),ba)-__c.DipToCurrent((int) (45))),__c.DipToCurrent((int) (2)),__c.DipToCurrent((int) (45)),__c.DipToCurrent((int) (40)));
_xpanelprodutos.AddView((android.view.View)(_xlistprodutos.getObject()),(int) (0),__c.DipToCurrent((int) (45)),__c.PerXToCurrent((float) (100),ba),__c.PerYToCurrent((float) (100),ba));
// The panel fills the whole activity but is added hidden, so nothing appears until _show.
_ativo.AddView((android.view.View)(_xpanelprodutos.getObject()),(int) (0),(int) (0),__c.PerXToCurrent((float) (100),ba),__c.PerYToCurrent((float) (100),ba));
_xpanelprodutos.setVisible(__c.False);
// Focus is requested while the panel is still hidden, so _xvisivel records false here.
_xeditprodutos.RequestFocus();
_xvisivel = _xpanelprodutos.getVisible();
return "";
}
/**
 * Does nothing; the search coroutine gets this event's result through WaitFor on the same event
 * name.
 */
public void  _sql_querycomplete(boolean _success,anywheresoftware.b4a.sql.SQL.CursorWrapper _rs) throws Exception{
}
/**
 * Closes the product cursor and reruns the same query variant with the stored branch and filter,
 * then brings the panel to the front and shows it. The list rows are not rebuilt here, so it keeps
 * the entries from _initialize or the last search.
 */
public String  _show() throws Exception{
// Needs the cursor opened by _initialize, so _initialize must have run before _show.
_xcursor.Close();
if ((_xfilial).equals("") == false) { 
if ((_xcondicao).equals("")) { 
_xcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(starter._vsql.ExecQuery2("SELECT idProduto 'Código', p.nome 'Descrição', unidadeComercial 'Unid.Coml', quantidadeEmbalagem 'Peso', g.descricao 'Grupo', s.descricao 'Familia', IFNULL(t1.valor,0) 'AV', IFNULL(t2.valor,0) 'PRZ', coalesce(e.estoque,0), coalesce(e.comprada,0) comprada  FROM PRODUTO p LEFT JOIN GRUPO g on p.grupo = g.idGrupo LEFT JOIN SubGrupo s on s.idSubgrupo = p.subgrupo LEFT JOIN preco_base t1 ON p.idProduto = t1.produto AND t1.tabela=1 LEFT JOIN preco_base t2 ON p.idProduto = t2.produto AND t2.tabela=2 LEFT JOIN estoque e ON e.produto = p.idProduto where p.empresa = (SELECT empresa from filial f where f.codFilial = ?) ORDER BY subgrupo,grupo,nome", new String[] {_xfilial})));
 }else {
_xcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(starter._vsql.ExecQuery2("SELECT idProduto 'Código', p.nome 'Descrição', unidadeComercial 'Unid.Coml', quantidadeEmbalagem 'Peso', g.descricao 'Grupo', s.descricao 'Familia', IFNULL(t1.valor,0) 'AV', IFNULL(t2.valor,0), coalesce(e.estoque,0), coalesce(e.comprada,0) comprada   FROM PRODUTO p LEFT JOIN GRUPO g on p.grupo = g.idGrupo LEFT JOIN SubGrupo s on s.idSubgrupo = p.subgrupo LEFT JOIN preco_base t1 ON p.idProduto = t1.produto AND t1.tabela=1 LEFT JOIN preco_base t2 ON p.idProduto = t2.produto AND t2.tabela=2 LEFT JOIN estoque e ON e.produto = p.idProduto  where p.empresa = (SELECT empresa from filial f where f.codFilial = ?) and (idProduto LIKE '%' || ? || '%' OR nome LIKE '%' || ? || '%') ORDER BY subgrupo,grupo,nome", new String[] {_xfilial, _xcondicao, _xcondicao})));
 };
 }else {
if ((_xcondicao).equals("")) { 
_xcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(starter._vsql.ExecQuery("SELECT idProduto 'Código', p.nome 'Descrição', unidadeComercial 'Unid.Coml', quantidadeEmbalagem 'Peso', g.descricao 'Grupo', s.descricao 'Familia', IFNULL(t1.valor,0) 'AV', IFNULL(t2.valor,0), coalesce(e.estoque,0), coalesce(e.comprada,0) comprada   FROM PRODUTO p LEFT JOIN GRUPO g on p.grupo = g.idGrupo LEFT JOIN SubGrupo s on s.idSubgrupo = p.subgrupo LEFT JOIN preco_base t1 ON p.idProduto = t1.produto AND t1.tabela=1 LEFT JOIN preco_base t2 ON p.idProduto = t2.produto AND t2.tabela=2 LEFT JOIN estoque e ON e.produto = p.idProduto where 1=1   ORDER BY subgrupo,grupo,nome")));
 }else {
_xcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(starter._vsql.ExecQuery2("SELECT idProduto 'Código', p.nome 'Descrição', unidadeComercial 'Unid.Coml', quantidadeEmbalagem 'Peso', g.descricao 'Grupo', s.descricao 'Familia', IFNULL(t1.valor,0) 'AV', IFNULL(t2.valor,0), coalesce(e.estoque,0), coalesce(e.comprada,0) comprada   FROM PRODUTO p LEFT JOIN GRUPO g on p.grupo = g.idGrupo LEFT JOIN SubGrupo s on s.idSubgrupo = p.subgrupo LEFT JOIN preco_base t1 ON p.idProduto = t1.produto AND t1.tabela=1 LEFT JOIN preco_base t2 ON p.idProduto = t2.produto AND t2.tabela=2 LEFT JOIN estoque e ON e.produto = p.idProduto  where (idProduto LIKE '%' || ? || '%' OR nome LIKE '%' || ? || '%') ORDER BY subgrupo,grupo,nome", new String[] {_xcondicao, _xcondicao})));
 };
 };
// Bringing the panel to the front before showing it places it above views added to the activity
// after it.
_xpanelprodutos.BringToFront();
_xpanelprodutos.setVisible(__c.True);
_xvisivel = _xpanelprodutos.getVisible();
return "";
}
/**
 * Starts the search coroutine, which runs synchronously up to its first wait and then returns, so
 * the click handler does not block on the query.
 */
public void  _xbotaopesquisa_click() throws Exception{
ResumableSub_xBotaoPesquisa_Click rsub = new ResumableSub_xBotaoPesquisa_Click(this);
rsub.resume(ba, null);
}
// State machine of the search button: runs the query asynchronously and fills the list row by row
public static class ResumableSub_xBotaoPesquisa_Click extends BA.ResumableSub {
/**
 * Holds the owning picker so the coroutine can reach its list, text box, price map and search
 * counter.
 */
public ResumableSub_xBotaoPesquisa_Click(veldatix.comercial.xpesquisaproduto parent) {
this.parent = parent;
}
veldatix.comercial.xpesquisaproduto parent;
/**
 * limit5 and step5 bound the loop over result rows; _l is the current row and _pesquisa is the
 * search number captured at the start.
 */
int limit5;
int step5;
String _new = "";
Object _senderfilter = null;
boolean _success = false;
anywheresoftware.b4a.sql.SQL.CursorWrapper _rs = null;
int _l = 0;
int _pesquisa = 0;

/**
 * Each call continues from the saved state. State 0 starts the query, 13 receives it and 1 checks
 * success. States 4 and 14 run the row loop, with 6, 7 and 9 reading, filtering and adding a row.
 * State 16 resumes after the pause, 15 advances, 11 closes the cursor and 12 ends.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Clearing first, and numbering each search so that an earlier one still adding rows stops, means a
// new search never mixes with earlier results.
parent._xpesquisaatual = (int) (parent._xpesquisaatual+1);
_pesquisa = parent._xpesquisaatual;
parent._xlistprodutos.Clear();
// Empty text becomes the pattern '%%', which matches every product with a non-null code or name.
// Unlike the startup queries, this one has no branch filter and binds the same text twice, once
// for code and once for name.
_new = parent._xeditprodutos.getText().trim();
{
anywheresoftware.b4a.objects.collections.List _args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
_args.Add((Object)(_new));
_args.Add((Object)(_new));
// WaitFor filters on the returned sender object, so only this query's completion resumes this
// coroutine.
_senderfilter = starter._vsql.ExecQueryAsync(ba,"SQL","SELECT idProduto 'Código', p.nome 'Descrição', unidadeComercial 'Unid.Coml', quantidadeEmbalagem 'Peso', g.descricao 'Grupo', s.descricao 'Familia', IFNULL(t1.valor,0) 'AV', IFNULL(t2.valor,0), coalesce(e.estoque,0), coalesce(e.comprada,0) comprada FROM PRODUTO p LEFT JOIN GRUPO g on p.grupo = g.idGrupo LEFT JOIN SubGrupo s on s.idSubgrupo = p.subgrupo LEFT JOIN preco_base t1 ON p.idProduto = t1.produto AND t1.tabela=1 LEFT JOIN preco_base t2 ON p.idProduto = t2.produto AND t2.tabela=2 LEFT JOIN estoque e ON e.produto = p.idProduto  where (idProduto LIKE '%' || ? || '%' OR nome LIKE '%' || ? || '%') ORDER BY subgrupo,grupo,nome",_args);
}
// Returns control to the message loop; resume is called again when the query completes.
parent.__c.WaitFor("sql_querycomplete", ba, this, (Object)(_senderfilter));
this.state = 13;
return;
case 13:
this.state = 1;
// result[0] carries the success flag and result[1] the result cursor.
_success = (Boolean) result[0];
_rs = (anywheresoftware.b4a.sql.SQL.CursorWrapper) result[1];
;
if (true) break;

case 1:
this.state = 12;
// On failure the loop is skipped and the coroutine ends with the list left empty.
if (_success) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 11;
this.step5 = 1;
// Zero rows gives a limit of -1, so the first loop check fails and the flow goes straight to
// closing the cursor.
this.limit5 = (int) (_rs.getRowCount()-1);
_l = (int) (0) ;
this.state = 14;
if (true) break;

case 6:
this.state = 7;
_rs.setPosition(_l);
if (true) break;

case 7:
this.state = 10;
// Keeps a row only when its code has a non-empty price in the map built by _initialize.
if ((parent._mappreco.GetDefault(_rs.GetString2((int) (0)),(Object)("")).equals("")) == false) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
parent._xlistprodutos.AddTwoLines2(BA.ObjectToCharSequence(_rs.GetString2((int) (1))),BA.ObjectToCharSequence("Cod: "+_rs.GetString2((int) (0))+" - AV: R$"+_rs.GetString2((int) (6))+" - PRZ: R$"+_rs.GetString2((int) (7))+" - Estoq: "+_rs.GetString2((int) (8))+" - Comp: "+_rs.GetString2((int) (9))),(Object)(_rs.GetString2((int) (0))));
// Redraws and sleeps 10 ms after each added row, letting the UI refresh and other events, such as
// a new search click, run between rows.
parent._xlistprodutos.Invalidate();
parent.__c.Sleep(ba,this,10);
this.state = 16;
return;
case 16:
this.state = 10;
;
if (true) break;

case 10:
this.state = 15;
;
 if (true) break;

case 11:
this.state = 12;
// Also reached after an interrupted loop, so each successful query's cursor is closed here.
_rs.Close();
;
 if (true) break;

case 12:
this.state = -1;
;
 if (true) break;

case 14:
this.state = 11;
// Continues only while rows remain and no newer search has started. If search 1 is at row 5 when
// search 2 begins, the counter becomes 2, and search 1's check fails when it resumes. Search 1
// then jumps to state 11 and closes its cursor, leaving the cleared list to search 2.
if (((step5 > 0 && _l <= limit5) || (step5 < 0 && _l >= limit5)) && _pesquisa==parent._xpesquisaatual) this.state = 6;
if (true) break;

case 15:
this.state = 14;
_l = ((int)(0 + _l + step5));
if (true) break;
}
}

}
}
/**
 * The keyboard's Done/Enter key triggers the same search as the button.
 */
public String  _xeditprodutos_enterpressed() throws Exception{
_xbotaopesquisa_click();
return "";
}
/**
 * _value is the product code stored with the clicked entry, as a string.
 */
public void  _xlistprodutos_itemclick(int _position,Object _value) throws Exception{
ResumableSub_xListProdutos_ItemClick rsub = new ResumableSub_xListProdutos_ItemClick(this,_position,_value);
rsub.resume(ba, null);
}
// State machine of a list click: hides the panel and calls "<event>_Click" on the owner module
public static class ResumableSub_xListProdutos_ItemClick extends BA.ResumableSub {
/**
 * Keeps the clicked position and value so they survive the pause.
 */
public ResumableSub_xListProdutos_ItemClick(veldatix.comercial.xpesquisaproduto parent,int _position,Object _value) {
this.parent = parent;
this._position = _position;
this._value = _value;
}
veldatix.comercial.xpesquisaproduto parent;
int _position;
Object _value;
String _subname = "";
anywheresoftware.b4a.objects.IME _xime = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
;
if (true) break;

case 1:
this.state = 8;
// A value equal to "0" ends the coroutine without hiding the panel or calling back.
if ((_value.equals((Object)("0"))) == false) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_subname = "";
_xime = new anywheresoftware.b4a.objects.IME();
_xime.Initialize("");
// Hides the keyboard and waits 50 ms before hiding the panel. It then builds the callback name
// from the event prefix, e.g. prefix "Produto" gives "Produto_Click".
_xime.HideKeyboard(ba);
parent.__c.Sleep(ba,this,50);
this.state = 9;
return;
case 9:
this.state = 4;
;
parent._hide();
_subname = parent._xevento+"_Click";
if (true) break;

case 4:
this.state = 7;
// The callback is optional: if the owner module has no such sub, nothing is called, though the
// panel is already hidden.
if (parent.__c.SubExists(ba,parent._xmodulo,_subname)) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// Passes the product code as the single argument.
parent.__c.CallSubNew2(ba,parent._xmodulo,_subname,_value);
 if (true) break;

case 7:
this.state = 8;
;
 if (true) break;

case 8:
this.state = -1;
;
if (true) break;
}
}

}
}
/**
 * Dispatches by name: SHOW runs _show directly, and any other name returns SubNotFound.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(method, "SHOW"))
	return _show();
return BA.SubDelegator.SubNotFound;
}
}

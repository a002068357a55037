/*
 * Static helpers shared by the app's screens, many of them working on process-wide state. Client
 * checks decide whether an order may be typed. They combine today's route in the roteiro table,
 * today's orders and the GPS distance, and take their rules from the PARAMETRO key/value table
 * through _get_parametro; _permite_digitar_pedido runs that check and shows the warnings. A label
 * grid lives on a ScrollView2D panel and keeps its layout and selection in static fields of main,
 * so each row must add one view per column for the row*columns+column lookup to find cells. The
 * date helpers change the DateTime format shared by the whole process.
 */
package veldatix.comercial;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.dialogs2.InputDialog;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.objects.drawable.StateListDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import flm.b4a.scrollview2d.ScrollView2DWrapper;

public class utils {
    /**
     * The module references are all left null; the static methods below reach other modules
     * through their class names instead.
     */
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
    public notificationservice _notificationservice = null;
    public notify _notify = null;
    public utilsatualizaversao _utilsatualizaversao = null;
    public utilscomunicacao _utilscomunicacao = null;
    public utilsconfiguracao _utilsconfiguracao = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * The module is used only through its static methods, so asking for an instance object fails.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * Distance text shown in the too-far message; _cliente_roteiro writes it only when the client
     * is beyond the allowed distance, so after a passing check it still holds the last failing
     * distance until _process_globals clears it.
     */
    public static String _vdistanciacliente = "";

    /**
     * Builds a button background from main._dcolor: a top-to-bottom gradient for the enabled and
     * default states and a flat fill for the pressed state. All three colours are the same value,
     * so pressing changes only gradient to flat fill.
     */
    public static StateListDrawable _abcolor(final BA ba) throws Exception {
        final int firstColor = main._dcolor;

        int secondColor = main._dcolor;
        final int pressedColor = main._dcolor;

        GradientDrawable gradientDrawable = new GradientDrawable();
        final int[] gradientColors = {firstColor, secondColor};
        gradientDrawable.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"), gradientColors);
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.Initialize(pressedColor, 0);
        StateListDrawable stateListDrawable = new StateListDrawable();

        stateListDrawable.Initialize();
        // android.R.attr.state_pressed / android.R.attr.state_enabled
        stateListDrawable.AddState(16842919, colorDrawable.getObject());
        // States are tested in the order they were added and the first match wins, so the pressed
        // entry must come before the enabled one or a pressed, enabled button would never show it.
        stateListDrawable.AddState(16842910, gradientDrawable.getObject());
        // The catch-all entry covers a disabled button, which matches neither earlier state.
        stateListDrawable.AddCatchAllState(gradientDrawable.getObject());

        return stateListDrawable;
    }

    /**
     * Shows a date picker preset to the given date, or to today when it is blank after trimming.
     * An eight-character date is parsed as dd/MM/yyyy, and that format then stays set for every
     * later DateTime call in the process; any other length is parsed with whatever format is
     * current, and a parse failure propagates before the dialog opens.
     */
    public static String _calendario(final BA ba, String date, String format) throws Exception {
        InputDialog.DateDialog dateDialog = new InputDialog.DateDialog();
        String trimmed = date.trim();
        if (!trimmed.equals("")) {
            long ticks;
            if (trimmed.length() == 8) {
                DateTime.setDateFormat("dd/MM/yyyy");
                ticks = DateTime.DateParse(trimmed);
            } else {
                ticks = DateTime.DateParse(trimmed);
            }
            dateDialog.setYear(DateTime.GetYear(ticks));
            dateDialog.setMonth(DateTime.GetMonth(ticks));
            dateDialog.setDayOfMonth(DateTime.GetDayOfMonth(ticks));
        } else {
            dateDialog.setYear(DateTime.GetYear(DateTime.getNow()));
            dateDialog.setMonth(DateTime.GetMonth(DateTime.getNow()));
            dateDialog.setDayOfMonth(DateTime.GetDayOfMonth(DateTime.getNow()));
        }
        // Ok returns the picked date in the current DateTime format, -2 (Cancelar) returns "", and
        // any other result returns the trimmed input unchanged.
        int dialogResult = dateDialog.Show("Selecione a data", "Calendario", "Ok", "Cancelar", "", ba, (Bitmap) Common.Null);
        if (dialogResult == DialogResponse.POSITIVE) {
            // DateTime.Date prints the picked ticks in the current format, which is dd/MM/yyyy if
            // the eight-character branch ran.
            trimmed = DateTime.Date(dateDialog.getDateTicks());
        }
        return dialogResult != -2 ? trimmed : "";
    }

    // 0 = allowed, 1 = too far from the client, 2 = client not on today's route
    public static int _cliente_roteiro(final BA ba, String clientCode) throws Exception {
        SQL.CursorWrapper routeCursor = new SQL.CursorWrapper();
        // Counts today's route entries for this client; the date part of data_proxima_visita must
        // match today's local date.
        int routeRows = ((SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(routeCursor, starter._vsql.ExecQuery2("\tSelect c.idCliente,\tc.latitude,\tc.longitude,r.ordem  FROM cliente c,  roteiro r  WHERE idCliente = r.cliente And  substr(r.data_proxima_visita, 1, 10) = date('now','localtime')  And  r.cliente = ? GROUP BY idCliente  ORDER BY ordem ASC;", new String[]{clientCode}))).getRowCount();
        routeCursor.Close();
        int result = 0;
        int onRoute;
        // onRoute is 1 when today's route lists the client.
        if (routeRows > 0) {
            onRoute = 1;
        } else {
            onRoute = 0;
        }
        SQL.CursorWrapper orderCursor = new SQL.CursorWrapper();
        int hasOrderToday;
        // hasOrderToday is 1 when an order for this client already has today's local date in the
        // first ten characters of dataPedidoLocal; such an order lifts the route requirement
        // below.
        if (((SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(orderCursor, starter._vsql.ExecQuery2("Select 1 From pedido where cliente =? And  date('now','localtime') = substr(dataPedidoLocal,1,10)", new String[]{clientCode}))).getRowCount() > 0) {
            hasOrderToday = 1;
        } else {
            hasOrderToday = 0;
        }
        orderCursor.Close();
        int tooFar;
        // The distance test runs only when VALIDA_GPS is "S" and the GPS is on; in every other
        // case tooFar stays 0, so distance never blocks.
        if (_get_parametro(ba, "VALIDA_GPS").equals("S")) {
            if (starter._vgpsativado) {
                LocationWrapper currentLocation = new LocationWrapper();
                LocationWrapper clientLocation = new LocationWrapper();
                // The client's coordinates come back as one "lat,lon" string, with a missing
                // coordinate read as 0, and are split on the comma.
                String[] coordinates = Regex.Split(",", starter._vsql.ExecQuerySingleResult2("SELECT IFNULL(latitude,0) ||','|| IFNULL(longitude,0) FROM cliente WHERE idCliente=?", new String[]{clientCode}));
                currentLocation.Initialize2(BA.NumberToString(starter._vlatitudeatual), BA.NumberToString(starter._vlongitudeatual));
                clientLocation.Initialize2(BA.NumberToString(Double.parseDouble(coordinates[0]) + 0.0d), BA.NumberToString(Double.parseDouble(coordinates[1]) + 0.0d));
                // DistanceTo gives metres as a float; the cast drops the fraction, so 150.9 m
                // counts as 150.
                int distance = (int) currentLocation.DistanceTo(clientLocation.getObject());
                // The limit comes from DISTANCIA_GPS through _val, so a value such as "200m" is
                // read as 200; with that limit a distance of 201 sets tooFar and the text " (201
                // metros) ".
                if (_val(ba, _get_parametro(ba, "DISTANCIA_GPS")) < distance) {
                    _vdistanciacliente = " (" + BA.NumberToString(distance) + " metros) ";
                    tooFar = 1;
                } else {
                    tooFar = 0;
                }
            } else {
                tooFar = 0;
            }
        } else {
            tooFar = 0;
        }
        // With ROTEIRO_OBRIGATORIO "S" and no order today, an off-route client gets 2, and an
        // on-route one gets 1 if too far, else 0. With "S" and an order already today, distance is
        // ignored: 0 on route, 2 off route. With any other setting only an on-route client who is
        // too far gets 1; everything else gets 0. For example, setting "N" with onRoute 0 and
        // tooFar 1 returns 0.
        if (_get_parametro(ba, "ROTEIRO_OBRIGATORIO").equals("S") && hasOrderToday == 0) {
            if (tooFar == 1) {
                result = 1;
            }
            if (onRoute != 0) {
                return result;
            }
        } else {
            if (!_get_parametro(ba, "ROTEIRO_OBRIGATORIO").equals("S") || hasOrderToday != 1) {
                if (onRoute == 0 || onRoute != 1 || tooFar != 1) {
                    return result;
                }
                return 1;
            }
            if (onRoute != 0) {
                return result;
            }
        }
        return 2;
    }

    /**
     * Returns 1 when today's route lists the client, using the same query as _cliente_roteiro, and
     * 0 when it does not or when the query fails; a failure is logged, not thrown.
     */
    public static int _clientenarota(final BA ba, String clientCode) throws Exception {
        int result = 0;
        try {
            SQL.CursorWrapper cursorWrapper = new SQL.CursorWrapper();
            if (((SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(cursorWrapper, starter._vsql.ExecQuery2("\tSelect c.idCliente,\tc.latitude,\tc.longitude,r.ordem  FROM cliente c,  roteiro r  WHERE idCliente = r.cliente And  substr(r.data_proxima_visita, 1, 10) = date('now','localtime')  And  r.cliente = ? GROUP BY idCliente  ORDER BY ordem ASC;", new String[]{clientCode}))).getRowCount() > 0) {
                result = 1;
            }
            cursorWrapper.Close();
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            Common.LogImpl("330933008", Common.LastException(ba).getMessage(), 0);
        }
        return result;
    }

    /**
     * Connects the fused location provider held by starter only when it has been initialized and
     * is not yet connected; a failure is logged and swallowed, and the method returns "" in every
     * case.
     */
    public static String _conectagps(final BA ba) throws Exception {
        try {
            if (starter._fusedlocation.IsInitialized()) {
                if (!starter._fusedlocation.IsConnected()) {
                    starter._fusedlocation.Connect();
                }
            }
        } catch (Exception e) {
            (ba.processBA != null ? ba.processBA : ba).setLastException(e);
            Common.LogImpl("330736392", "Erro GPS Starter..", 0);
        }
        return "";
    }

    public static String _convertdate(final BA ba, String date, String fromFormat, String toFormat) throws Exception {
        String dateFormat = DateTime.getDateFormat();
        DateTime.setDateFormat(fromFormat);
        // DateTime's format is process-wide, so the caller's format is saved first and restored
        // after printing, or before a parse error is passed on. A date parsed with fromFormat is
        // printed with toFormat.
        long ticks;
        try {
            ticks = DateTime.DateParse(date);
        } catch (Exception e) {
            DateTime.setDateFormat(dateFormat);
            throw e;
        }
        // For example, with fromFormat dd/MM/yyyy and toFormat yyyy-MM-dd, day-first text comes
        // back year first.
        DateTime.setDateFormat(toFormat);
        String converted = DateTime.Date(ticks);
        DateTime.setDateFormat(dateFormat);
        return converted;
    }

    /**
     * Whole days from secondDate to firstDate, both parsed with the current DateTime format. The
     * millisecond difference is divided by 86,400,000 and truncated toward zero, so 1.5 days gives
     * 1 and -1.5 days gives -1; an earlier firstDate gives a negative count.
     */
    public static int _datenod(final BA ba, String firstDate, String secondDate) throws Exception {
        double difference = DateTime.DateParse(firstDate) - DateTime.DateParse(secondDate);
        return (int) (difference / 86400000.0d);
    }

    // Disable StrictMode ...
    public static String _disablestrictmode(final BA ba) throws Exception {
        JavaObject javaObject = new JavaObject();
        javaObject.InitializeStatic("android.os.Build.VERSION");
        // On SDK levels above 9 the thread policy is replaced by one built with permitAll, so the
        // calling thread may do disk and network work without StrictMode objecting; on older
        // levels nothing changes.
        if (BA.ObjectToNumber(javaObject.GetField("SDK_INT")) > 9.0d) {
            JavaObject build = new JavaObject().InitializeNewInstance("android.os.StrictMode.ThreadPolicy.Builder", (Object[]) Common.Null).RunMethodJO("permitAll", (Object[]) Common.Null).RunMethodJO("build", (Object[]) Common.Null);
            new JavaObject().InitializeStatic("android.os.StrictMode").RunMethod("setThreadPolicy", new Object[]{build.getObject()});
        }
        return "";
    }

    /**
     * Reformats value, the text of an amount field after one edit, against original, its text
     * before the edit, so the amount keeps two decimals while digits shift across the point.
     */
    public static String _formata_numero(final BA ba, String original, String value, int digits) throws Exception {
        // A fraction longer than two means a digit was typed. Traces: original "0.00" with value
        // "0.005" gives "0.05"; "0.05" to "0.051" gives "0.51"; "0.51" to "0.512" gives "5.12";
        // "12.34" to "12.345" gives "123.45".
        if (value.substring(value.indexOf(".") + 1).length() > 2) {
            if (original.equals("0.00")) {
                value = "0.0" + BA.ObjectToString(value.charAt(value.length() - 1));
            } else if (original.substring(0, 3).equals("0.0")) {
                value = "0." + value.substring(value.length() - 2);
            } else if (original.substring(0, 2).equals("0.")) {
                String withoutPoint = value.replace(".", "");
                value = withoutPoint.substring(1, 2) + "." + withoutPoint.substring(withoutPoint.length() - 2);
            } else {
                String withoutPoint = value.replace(".", "");
                value = withoutPoint.substring(0, withoutPoint.length() - 2) + "." + withoutPoint.substring(withoutPoint.length() - 2);
            }
        } else if (value.substring(value.indexOf(".") + 1).length() < 2) {
            value = value.replace(".", "");
            if (original.indexOf(".") > 1) {
                value = value.substring(0, original.indexOf(".") - 1) + "." + value.substring(original.indexOf(".") - 1);
            } else if (original.indexOf(".") == 1) {
                value = "0." + value;
            } else if (original.equals("0.")) {
                value = "0." + value;
            } else if (original.equals("0.0")) {
                value = "0.00";
            }
        }
        // A fraction of exactly two digits, or a case no branch matches, leaves value as it came
        // in.
        return value;
    }

    /**
     * Looks the key up after trimming and upper-casing it, the same normalisation _set_parametro
     * applies, so " valida_gps" finds the row stored for "VALIDA_GPS". Returns "" when the key is
     * absent or the query fails, which callers comparing with "S" read as off.
     */
    public static String _get_parametro(final BA ba, String key) throws Exception {
        String normalizedKey = key.trim().toUpperCase();
        String value = "";
        try {
            SQL.CursorWrapper cursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery2("SELECT * FROM PARAMETRO WHERE CHAVE=?", new String[]{normalizedKey}));
            if (cursor.getRowCount() != 0) {
                cursor.setPosition(0);
                // Column 1 of SELECT * is the second column of PARAMETRO, read as the value stored
                // beside CHAVE; only the first matching row is used.
                value = cursor.GetString2(1);
            }
            cursor.Close();
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            Common.LogImpl("330474254", Common.LastException(ba).getMessage(), 0);
        }
        return value;
    }

    /**
     * Parses the number before the first "-" of an entry such as "15 - Name", giving 15; a
     * fractional prefix is truncated by the int cast.
     */
    public static int _getid(final BA ba, String text) throws Exception {
        return (int) (text.equals("") ? Double.parseDouble("") : Double.parseDouble(text.substring(0, text.indexOf("-")).trim()));
    }

    /**
     * Reads TIPO_USUARIO from the first row of CONFIGURACOES and converts it through a double, so
     * "2" and "2.0" both give 2; the table must hold at least one row.
     */
    public static int _gettipousuario(final BA ba) throws Exception {
        SQL.CursorWrapper cursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery("SELECT TIPO_USUARIO FROM CONFIGURACOES"));
        cursor.setPosition(0);
        String userType = cursor.GetString2(0);
        cursor.Close();
        return (int) Double.parseDouble(userType);
    }

    /**
     * Appends one grid row at y = _rowheight * _numberofrows. Each cell is a label with event
     * prefix "cell", placed at x = _totalcolumnwidth[column] with size _columnwidth_1[column] by
     * _rowheight_1; with _rowheight 40 and three existing rows the new cells sit at y 120.
     */
    public static String _gridaddrow(BA ba, String[] values, ScrollView2DWrapper scrollView) throws Exception {
        int last = values.length - 1;
        for (int column = 0; column <= last; column++) {
            LabelWrapper label = new LabelWrapper();
            label.Initialize(ba, "cell");
            String cellText = values[column];
            if (cellText == null) {
                label.setText(BA.ObjectToCharSequence(""));
            } else {
                label.setText(BA.ObjectToCharSequence(cellText));
            }
            // Only "L" cells get a leading space before the text; codes are read per column from
            // main._columnalign, which needs at least as many entries as values.
            if (main._columnalign[column].equals("L")) {
                label.setGravity(Bit.Or(3, 16));
                label.setText(BA.ObjectToCharSequence(" " + label.getText()));
            } else {
                if (main._columnalign[column].equals("R")) {
                    label.setGravity(Bit.Or(5, 16));
                } else {
                    label.setGravity(17);
                }
            }
            label.setTextSize(14.0f);
            label.setTextColor(Colors.Black);
            label.setColor(Colors.White);
            main._rowcol rowcol = new main._rowcol();
            rowcol.Initialize();
            rowcol.Col = column;
            rowcol.Row = main._numberofrows;
            // The tag records the cell's row and column so code handling its events can read them
            // back; _gridselectrow takes such a rowcol.
            label.setTag(rowcol);
            scrollView.getPanel().AddView(label.getObject(), main._totalcolumnwidth[column], main._rowheight * main._numberofrows, main._columnwidth_1[column], main._rowheight_1);
        }
        // The counter is bumped only after all cells are placed, so every cell of the row shares
        // one y, and the panel height grows to fit the new row so it can scroll to it.
        main._numberofrows++;
        scrollView.getPanel().setHeight(main._numberofrows * main._rowheight);
        return "";
    }

    /**
     * Works like _gridaddrow, except that columns whose index as a string, such as "2", is in
     * imageColumns get a panel holding the label with an image from the assets file imageFile on
     * top, both filling the cell. The panel, not the label, is then the child at the cell's index,
     * so such grids are read through _gridgetview2.
     */
    public static String _gridaddrow2(final BA ba, String[] values, String imageFile, List imageColumns, ScrollView2DWrapper scrollView) throws Exception {
        int last = values.length - 1;
        for (int column = 0; column <= last; column++) {
            if (imageColumns.IndexOf(BA.NumberToString(column)) > -1) {
                PanelWrapper cellPanel = new PanelWrapper();
                ImageViewWrapper imageView = new ImageViewWrapper();
                cellPanel.Initialize(ba, "");
                LabelWrapper label = new LabelWrapper();
                label.Initialize(ba, "cell");
                String cellText = values[column];
                if (cellText == null) {
                    label.setText(BA.ObjectToCharSequence(""));
                } else {
                    label.setText(BA.ObjectToCharSequence(cellText));
                }
                if (main._columnalign[column].equals("L")) {
                    label.setGravity(Bit.Or(3, 16));
                    label.setText(BA.ObjectToCharSequence(" " + label.getText()));
                } else {
                    if (main._columnalign[column].equals("R")) {
                        label.setGravity(Bit.Or(5, 16));
                    } else {
                        label.setGravity(17);
                    }
                }
                label.setTextSize(14.0f);
                label.setTextColor(Colors.Black);
                label.setColor(Colors.White);
                main._rowcol rowcol = new main._rowcol();
                rowcol.Initialize();
                rowcol.Col = column;
                rowcol.Row = main._numberofrows;
                label.setTag(rowcol);
                // The label is added to the panel first so it is child 0, the position
                // _gridgetview2 reads it from.
                cellPanel.AddView(label.getObject(), 0, 0, main._columnwidth_1[column], main._rowheight_1);
                imageView.Initialize(ba, "");
                imageView.setColor(Colors.White);
                // The bitmap is loaded from assets again for each image cell of each row.
                imageView.setBitmap(Common.LoadBitmap(File.getDirAssets(), imageFile).getObject());
                cellPanel.AddView(imageView.getObject(), 0, 0, main._columnwidth_1[column], main._rowheight_1);
                scrollView.getPanel().AddView(cellPanel.getObject(), main._totalcolumnwidth[column], main._rowheight * main._numberofrows, main._columnwidth_1[column], main._rowheight_1);
            } else {
                LabelWrapper label2 = new LabelWrapper();
                label2.Initialize(ba, "cell");
                String cellText2 = values[column];
                if (cellText2 == null) {
                    label2.setText(BA.ObjectToCharSequence(""));
                } else {
                    label2.setText(BA.ObjectToCharSequence(cellText2));
                }
                if (main._columnalign[column].equals("L")) {
                    label2.setGravity(Bit.Or(3, 16));
                    label2.setText(BA.ObjectToCharSequence(" " + label2.getText()));
                } else {
                    if (main._columnalign[column].equals("R")) {
                        label2.setGravity(Bit.Or(5, 16));
                    } else {
                        label2.setGravity(17);
                    }
                }
                label2.setTextSize(14.0f);
                label2.setTextColor(Colors.Black);
                label2.setColor(Colors.White);
                main._rowcol rowcol3 = new main._rowcol();
                rowcol3.Initialize();
                rowcol3.Col = column;
                rowcol3.Row = main._numberofrows;
                label2.setTag(rowcol3);
                scrollView.getPanel().AddView(label2.getObject(), main._totalcolumnwidth[column], main._rowheight * main._numberofrows, main._columnwidth_1[column], main._rowheight_1);
            }
        }
        main._numberofrows++;
        scrollView.getPanel().setHeight(main._numberofrows * main._rowheight);
        return "";
    }

    /**
     * Finds a cell by child index row * _numberofcolumns + column, so with 4 columns row 2 column
     * 1 is child 9; this holds only if every row added exactly _numberofcolumns views. When the
     * lookup fails the error is recorded and a new, unattached label is returned, so callers such
     * as _gridselectrow change nothing instead of failing.
     */
    public static LabelWrapper _gridgetview(final BA ba, int row, int column, ScrollView2DWrapper scrollView) throws Exception {
        LabelWrapper label = new LabelWrapper();
        try {
            label = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView) scrollView.getPanel().GetView((row * main._numberofcolumns) + column).getObject());
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            label.Initialize(ba, "");
        }
        return label;
    }

    /**
     * Uses the same index arithmetic as _gridgetview, but for image columns it unwraps the cell
     * panel and returns its first child; unlike _gridgetview, a failed lookup or cast is thrown to
     * the caller.
     */
    public static LabelWrapper _gridgetview2(final BA ba, int row, int column, List imageColumns, ScrollView2DWrapper scrollView) throws Exception {
        LabelWrapper label;
        if (imageColumns.IndexOf(BA.NumberToString(column)) > -1) {
            PanelWrapper cellPanel = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) scrollView.getPanel().GetView((row * main._numberofcolumns) + column).getObject());
            label = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView) cellPanel.GetView(0).getObject());
        } else {
            label = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView) scrollView.getPanel().GetView((row * main._numberofcolumns) + column).getObject());
        }
        return label;
    }

    /**
     * Sets each of the _numberofcolumns entries of main._columnwidth to zero and of
     * main._columnalign to "C"; main._columnwidth_1 and _totalcolumnwidth, which the drawing code
     * uses, are not touched.
     */
    public static String _gridinitializecolumn(final BA ba) throws Exception {
        int column = 0;
        int last = main._numberofcolumns - 1;
        while (column <= last) {
            main._columnwidth[column] = Common.DipToCurrent(0);
            main._columnalign[column] = "C";
            column++;
        }
        return "";
    }

    /**
     * Paints the previously selected row white when _selectedrow is not -1, then stores the new
     * row and paints all of its cells light gray.
     */
    public static String _gridselectrow(final BA ba, main._rowcol rowcol, ScrollView2DWrapper scrollView) throws Exception {
        if (main._selectedrow > -1) {
            int last = main._numberofcolumns - 1;
            for (int column = 0; column <= last; column++) {
                _gridgetview(ba, main._selectedrow, column, scrollView).setColor(Colors.White);
            }
        }
        main._selectedrow = rowcol.Row;
        int lastColumn = main._numberofcolumns - 1;
        for (int column = 0; column <= lastColumn; column++) {
            if (column == rowcol.Col) {
                _gridgetview(ba, rowcol.Row, column, scrollView).setColor(Colors.LightGray);
            } else {
                _gridgetview(ba, rowcol.Row, column, scrollView).setColor(Colors.LightGray);
            }
        }
        return "";
    }

    /**
     * Applies the same selection to grids built with _gridaddrow2, going through _gridgetview2 so
     * that image cells colour their label.
     */
    public static String _gridselectrow2(final BA ba, main._rowcol rowcol, List imageColumns, ScrollView2DWrapper scrollView) throws Exception {
        if (main._selectedrow > -1) {
            int last = main._numberofcolumns - 1;
            for (int column = 0; column <= last; column++) {
                _gridgetview2(ba, main._selectedrow, column, imageColumns, scrollView).setColor(Colors.White);
            }
        }
        main._selectedrow = rowcol.Row;
        int lastColumn = main._numberofcolumns - 1;
        for (int column = 0; column <= lastColumn; column++) {
            if (column == rowcol.Col) {
                _gridgetview2(ba, rowcol.Row, column, imageColumns, scrollView).setColor(Colors.LightGray);
            } else {
                _gridgetview2(ba, rowcol.Row, column, imageColumns, scrollView).setColor(Colors.LightGray);
            }
        }
        return "";
    }

    /**
     * Rebuilds the header: an old panel is removed from its parent and the wrapper is
     * re-initialised as a new black panel. One "Header" label per title is placed with the same
     * column offsets and widths as the rows and tagged with its column index. The new panel is not
     * added to any parent here, so the caller has to attach it.
     */
    public static String _gridsetheader(final BA ba, String[] titles, PanelWrapper header, ScrollView2DWrapper scrollView) throws Exception {
        if (header.IsInitialized()) {
            header.RemoveView();
        }
        header.Initialize(ba, "");
        header.setColor(Colors.Black);
        int last = titles.length - 1;
        for (int column = 0; column <= last; column++) {
            LabelWrapper label = new LabelWrapper();
            label.Initialize(ba, "Header");
            label.setText(BA.ObjectToCharSequence(titles[column]));
            label.setGravity(17);
            label.setTextSize(14.0f);
            label.setColor(-7829368);
            label.setTextColor(Colors.White);
            label.setTag(column);
            header.AddView(label.getObject(), main._totalcolumnwidth[column], 0, main._columnwidth_1[column], main._rowheight_1);
        }
        return "";
    }

    /**
     * Sets the enabled state, gravity and input type of an edit text from one-letter codes:
     * alignment "E", "D" or "C" and input kind "N", "D", "C" or "X". An unknown code leaves that
     * property as it was.
     */
    public static String _inicializar(final BA ba, EditTextWrapper editText, String text, int size, String alignment, String inputKind, long backgroundColor, long textColor, boolean enabled) throws Exception {
        editText.setEnabled(enabled);
        if (alignment.equals("E")) {
            editText.setGravity(3);
        } else if (alignment.equals("D")) {
            editText.setGravity(5);
        } else if (alignment.equals("C")) {
            editText.setGravity(17);
        }
        if (inputKind.equals("N")) {
            editText.setInputType(2);
        } else if (inputKind.equals("D")) {
            editText.setInputType(12290);
        } else if (inputKind.equals("C")) {
            editText.setInputType(1);
        } else if (inputKind.equals("X")) {
            editText.setInputType(0);
        }
        return "";
    }

    /**
     * Returns the first count characters, clamping count to the length, so ("abc", 5) gives "abc";
     * _val uses it to drop the last character.
     */
    public static String _left(final BA ba, String text, long count) throws Exception {
        if (count > text.length()) {
            count = text.length();
        }
        return text.substring(0, (int) count);
    }

    public static long _len(final BA ba, String text) throws Exception {
        return text.length();
    }

    /**
     * Returns count characters from index start when the text is longer than count, e.g.
     * ("ABCDEF", 2, 3) gives "CDE". A text no longer than count comes back whole, and a range
     * running past the end, such as ("ABCDEF", 4, 3), records the error and gives "".
     */
    public static String _mid(final BA ba, String text, int start, int count) throws Exception {
        try {
            return text.length() > count ? text.substring(start, count + start) : text;
        } catch (Exception e) {
            (ba.processBA != null ? ba.processBA : ba).setLastException(e);
            return "";
        }
    }

    /**
     * Returns the client's ies_situacao, with a NULL column turned into "X" by the query itself.
     */
    public static String _pega_situacao(final BA ba, String clientCode) throws Exception {
        String situation = starter._vsql.ExecQuerySingleResult2("Select IFNULL(ies_situacao,'X') from cliente where idCliente=?", new String[]{clientCode});
        _se(ba, situation == null, BA.ObjectToString("X".equals(situation)), BA.NumberToString(0));
        return situation;
    }

    /**
     * Starts the check at once and returns a wrapper the caller can wait on; the result is 1 when
     * the order must not be typed and 0 when it may.
     */
    public static Common.ResumableSubWrapper _permite_digitar_pedido(final BA ba) throws Exception {
        ResumableSub_Permite_Digitar_Pedido resumableSub = new ResumableSub_Permite_Digitar_Pedido(null, ba);
        resumableSub.resume(ba.processBA != null ? ba.processBA : ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), resumableSub);
    }

    public static String _process_globals() throws Exception {
        // Resets the module's static state when the process globals are set up.
        _vdistanciacliente = "";
        return "";
    }

    /**
     * Returns the last count characters, clamping count to the length; _val calls it with count 1
     * to test the final character.
     */
    public static String _right(final BA ba, String text, long count) throws Exception {
        if (count > text.length()) {
            count = text.length();
        }
        return text.substring((int) (text.length() - count));
    }

    /**
     * Inserts or updates a parameter: the key is normalised as in _get_parametro, a COUNT of "0"
     * inserts a new row, and otherwise the stored value is replaced.
     */
    public static String _set_parametro(final BA ba, String key, String value) throws Exception {
        String normalizedKey = key.trim().toUpperCase();
        if (starter._vsql.ExecQuerySingleResult2("SELECT COUNT(*) FROM PARAMETRO WHERE CHAVE=?", new String[]{normalizedKey}).equals(BA.NumberToString(0))) {
            starter._vsql.ExecNonQuery2("INSERT INTO PARAMETRO (CHAVE,VALOR) VALUES (?,?)", Common.ArrayToList(new Object[]{normalizedKey, value}));
        } else {
            starter._vsql.ExecNonQuery2("UPDATE PARAMETRO SET VALOR = ? WHERE CHAVE=?", Common.ArrayToList(new Object[]{value, normalizedKey}));
        }
        return "";
    }

    // Strips trailing non-numeric characters before parsing
    public static double _val(final BA ba, String text) throws Exception {
        // Trims one character at a time until the last one is a digit, so "200m" gives 200, "1.5
        // km" gives 1.5 and "abc" gives 0; the length test stops the loop on an empty string.
        while (!Common.IsNumber(_right(ba, text, 1)) && _len(ba, text) > 0) {
            text = _left(ba, text, _len(ba, text) - 1);
        }
        if (_len(ba, text) > 0) {
            return Double.parseDouble(text) + 0.0d;
        }
        return 0.0d;
    }

    /**
     * Counts survey rows with a positive PRECODIG for the client in main._vcodigocliente dated
     * today. Today is printed in the current DateTime format, so DATADIG must be stored in that
     * same format to match.
     */
    public static int _verifica_pesquisa(final BA ba) throws Exception {
        SQL.CursorWrapper cursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery2("SELECT * FROM PMERCOPE WHERE PRECODIG>0 AND CLIENTE=? AND DATADIG=?", new String[]{main._vcodigocliente, DateTime.Date(DateTime.getNow())}));
        int rowCount = cursor.getRowCount();
        cursor.Close();
        return rowCount;
    }

    public static String _se(final BA ba, boolean condition, String whenTrue, String whenFalse) throws Exception {
        // Inline if: picks whenTrue or whenFalse by condition.
        return condition ? whenTrue : whenFalse;
    }

    /**
     * State machine behind _permite_digitar_pedido: each case sets the next state and breaks back
     * into the loop, and a case that calls ReturnFromResumableSub ends the run.
     */
    public static class ResumableSub_Permite_Digitar_Pedido extends BA.ResumableSub {
        utils parent;
        BA _ba;

        public ResumableSub_Permite_Digitar_Pedido(utils parent, BA ba) {
            this.parent = parent;
            _ba = ba;
        }

        /**
         * Holds the 0, 1 or 2 code from _cliente_roteiro between states.
         */
        int _vvalida = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        // The client checked is the one stored under the parameter CODIGO_CLIENTE,
                        // not one passed in.
                        _vvalida = utils._cliente_roteiro(_ba, utils._get_parametro(_ba, "CODIGO_CLIENTE"));
                        if (true) break;
                    case 1:
                        state = 16;
                        // With the route mandatory ("S"), any nonzero code blocks with a message;
                        // with "N", a nonzero code takes the distance-warning path. Any other
                        // setting, or code 0, goes to state 16 and returns 0.
                        if (utils._get_parametro(_ba, "ROTEIRO_OBRIGATORIO").equals("S") && _vvalida != 0) {
                            state = 3;
                        } else if (utils._get_parametro(_ba, "ROTEIRO_OBRIGATORIO").equals("N") && _vvalida != 0) {
                            state = 11;
                        }
                        if (true) break;
                    case 3:
                        state = 4;
                        if (true) break;
                    case 4:
                        state = 9;
                        // Code 1 shows the distance message built from DISTANCIA_GPS and
                        // _vdistanciacliente; code 2 shows the not-on-route message.
                        if (_vvalida == 1) {
                            state = 6;
                        } else {
                            state = 8;
                        }
                        if (true) break;
                    case 6:
                        state = 9;
                        // MsgboxAsync does not wait for the user, so the result is returned while
                        // the message is still open.
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Distancia maior que " + utils._get_parametro(_ba, "DISTANCIA_GPS") + " metros do cliente " + utils._vdistanciacliente + ", impossivel digitar pedido."), BA.ObjectToCharSequence("Aten\u00E7\u00E3o"), _ba.processBA == null ? _ba : _ba.processBA);

                        if (true) break;
                    case 8:
                        state = 9;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Cliente n\u00E3o esta no roteiro diario, impossivel digitar pedido."), BA.ObjectToCharSequence("Aten\u00E7\u00E3o"), _ba.processBA == null ? _ba : _ba.processBA);

                        if (true) break;
                    case 9:
                        state = 16;
                        Common.ReturnFromResumableSub(this, 1);
                        return;
                    case 11:
                        state = 12;
                        //AVISO ROTEIRO SE EXISTIR E FORA DA DISTANCIA
                        if (true) break;
                    case 12:
                        state = 15;
                        // Under "N", code 1 shows the same distance message; either way state 15
                        // returns 1, so a nonzero code blocks here as well.
                        if (_vvalida == 1) {
                            state = 14;
                        }
                        if (true) break;
                    case 14:
                        state = 15;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Distancia maior que " + utils._get_parametro(_ba, "DISTANCIA_GPS") + " metros do cliente " + utils._vdistanciacliente + ", impossivel digitar pedido."), BA.ObjectToCharSequence("Aten\u00E7\u00E3o"), _ba.processBA == null ? _ba : _ba.processBA);

                        if (true) break;
                    case 15:
                        state = 16;
                        Common.ReturnFromResumableSub(this, 1);
                        return;
                    case 16:
                        state = -1;
                        // Reached when no block applies; returning 0 allows the order.
                        Common.ReturnFromResumableSub(this, 0);
                        return;
                }
            }
        }
    }
}

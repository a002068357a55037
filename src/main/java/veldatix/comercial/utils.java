package veldatix.comercial;

import android.graphics.Bitmap;
import android.view.View;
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
import anywheresoftware.b4a.keywords.constants.Gravity;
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

import java.util.Arrays;

public class utils {
    /**
     * Static holder used to reach the other modules' static state; this module has no instance of
     * its own.
     */
    private static utils mostCurrent = new utils();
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
     * A code module has no object to return, so any call throws.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    public static String _vdistanciacliente = "";

    public static StateListDrawable _abcolor(final BA ba) throws Exception {
        Colors colors = Common.Colors;
        Colors.RGB(55, 78, 128);
        Colors colors2 = Common.Colors;
        Colors.RGB(55, 78, 128);
        Colors colors3 = Common.Colors;
        main main1 = mostCurrent._main;
        final int firstColor = main._dcolor;

        main main2 = mostCurrent._main;
        int secondColor = main._dcolor;
        main main3 = mostCurrent._main;
        final int pressedColor = main._dcolor;

        GradientDrawable gradientDrawable = new GradientDrawable();
        // All three colors come from main._dcolor, so the gradient is a single flat color.
        final int[] gradientColors = {firstColor, secondColor};
        gradientDrawable.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"), gradientColors);
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.Initialize(pressedColor, 0);
        StateListDrawable stateListDrawable = new StateListDrawable();

        stateListDrawable.Initialize();
        // android.R.attr.state_pressed / android.R.attr.state_enabled
        stateListDrawable.AddState(16842919, colorDrawable.getObject());
        stateListDrawable.AddState(16842910, gradientDrawable.getObject());
        stateListDrawable.AddCatchAllState(gradientDrawable.getObject());

        return stateListDrawable;
    }

    public static String _calendario(final BA ba, String date, String format) throws Exception {
        InputDialog.DateDialog dateDialog = new InputDialog.DateDialog();
        String trimmed = date.trim();
        String cancelled = "";
        if (!trimmed.equals("")) {
            long ticks;
            if (trimmed.length() == 8) {
                DateTime dateTime2 = Common.DateTime_2;
                // This sets the process-wide date format and leaves it set after the call.
                DateTime.setDateFormat("dd/MM/yyyy");
                DateTime dateTime3 = Common.DateTime_2;
                ticks = DateTime.DateParse(trimmed);
            } else {
                DateTime dateTime4 = Common.DateTime_2;
                ticks = DateTime.DateParse(trimmed);
            }
            DateTime dateTime5 = Common.DateTime_2;
            dateDialog.setYear(DateTime.GetYear(ticks));
            DateTime dateTime6 = Common.DateTime_2;
            dateDialog.setMonth(DateTime.GetMonth(ticks));
            DateTime dateTime7 = Common.DateTime_2;
            dateDialog.setDayOfMonth(DateTime.GetDayOfMonth(ticks));
        } else {
            // Empty input opens the dialog on today's date.
            DateTime dateTime8 = Common.DateTime_2;
            DateTime dateTime9 = Common.DateTime_2;
            dateDialog.setYear(DateTime.GetYear(DateTime.getNow()));
            DateTime dateTime10 = Common.DateTime_2;
            DateTime dateTime11 = Common.DateTime_2;
            dateDialog.setMonth(DateTime.GetMonth(DateTime.getNow()));
            DateTime dateTime12 = Common.DateTime_2;
            DateTime dateTime13 = Common.DateTime_2;
            dateDialog.setDayOfMonth(DateTime.GetDayOfMonth(DateTime.getNow()));
        }
        // -1 (Ok) returns the picked date in the current DateTime format, -2 returns "", and any
        // other result returns the trimmed input unchanged.
        int dialogResult = dateDialog.Show("Selecione a data", "Calendario", "Ok", "Cancelar", "", ba, (Bitmap) Common.Null);
        if (dialogResult == -1) {
            DateTime dateTime14 = Common.DateTime_2;
            trimmed = DateTime.Date(dateDialog.getDateTicks());
        }
        return dialogResult != -2 ? trimmed : cancelled;
    }

    // 0 = allowed, 1 = too far from the client, 2 = client not on today's route
    public static int _cliente_roteiro(final BA ba, String clientCode) throws Exception {
        new SQL.CursorWrapper();
        SQL.CursorWrapper routeCursor = new SQL.CursorWrapper();
        starter starter1 = mostCurrent._starter;
        // Counts today's route entries for this client; the date part of data_proxima_visita must
        // match today's local date.
        int routeRows = ((SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(routeCursor, starter._vsql.ExecQuery2("\tSelect c.idCliente,\tc.latitude,\tc.longitude,r.ordem  FROM cliente c,  roteiro r  WHERE idCliente = r.cliente And  substr(r.data_proxima_visita, 1, 10) = date('now','localtime')  And  r.cliente = ? GROUP BY idCliente  ORDER BY ordem ASC;", new String[]{clientCode}))).getRowCount();
        routeCursor.Close();
        int result = 0;
        int onRoute;
        if (routeRows > 0) {
            onRoute = 1;
        } else {
            onRoute = 0;
        }
        SQL.CursorWrapper orderCursor = new SQL.CursorWrapper();
        starter starter2 = mostCurrent._starter;
        int hasOrderToday;
        // A pedido dated today for this client changes the rules below: with a mandatory route it
        // waives the distance check, but the client must still be on today's route.
        if (((SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(orderCursor, starter._vsql.ExecQuery2("Select 1 From pedido where cliente =? And  date('now','localtime') = substr(dataPedidoLocal,1,10)", new String[]{clientCode}))).getRowCount() > 0) {
            hasOrderToday = 1;
        } else {
            hasOrderToday = 0;
        }
        orderCursor.Close();
        int tooFar;
        if (_get_parametro(ba, "VALIDA_GPS").equals("S")) {
            starter starter3 = mostCurrent._starter;
            if (starter._vgpsativado) {
                LocationWrapper currentLocation = new LocationWrapper();
                LocationWrapper clientLocation = new LocationWrapper();
                Arrays.fill(new String[0], "");
                Regex regex = Common.Regex;
                starter starter4 = mostCurrent._starter;
                // IFNULL turns a missing coordinate into 0, so the split always yields two parts
                // while the client row exists. A client with no coordinates is measured against
                // 0,0 and will normally count as too far.
                String[] coordinates = Regex.Split(",", starter._vsql.ExecQuerySingleResult2("SELECT IFNULL(latitude,0) ||','|| IFNULL(longitude,0) FROM cliente WHERE idCliente=?", new String[]{clientCode}));
                starter starter5 = mostCurrent._starter;
                String latitude = BA.NumberToString(starter._vlatitudeatual);
                starter starter6 = mostCurrent._starter;
                currentLocation.Initialize2(latitude, BA.NumberToString(starter._vlongitudeatual));
                clientLocation.Initialize2(BA.NumberToString(Double.parseDouble(coordinates[0]) + 0.0d), BA.NumberToString(Double.parseDouble(coordinates[1]) + 0.0d));
                // DistanceTo gives meters; the cast drops the fraction, so 512.9 m becomes 512.
                int distance = (int) currentLocation.DistanceTo(clientLocation.getObject());
                // DISTANCIA_GPS goes through _val, so "500m" reads as 500. An empty or non-numeric
                // value reads as 0, which makes any distance above 0 too far.
                if (_val(ba, _get_parametro(ba, "DISTANCIA_GPS")) < distance) {
                    // Only written when the client is too far, and never cleared here, so read it
                    // right after a result of 1 and not later.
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
        // With a mandatory route and no order today: 1 when too far, otherwise 0 if on today's
        // route, else 2. Being off the route outranks distance.
        if (_get_parametro(ba, "ROTEIRO_OBRIGATORIO").equals("S") && hasOrderToday == 0) {
            if (tooFar == 1) {
                result = 1;
            }
            if (onRoute != 0) {
                return result;
            }
        } else {
            // Route not mandatory: 1 only when the client is on today's route and too far,
            // otherwise 0. A client off the route is never blocked here.
            if (!_get_parametro(ba, "ROTEIRO_OBRIGATORIO").equals("S") || hasOrderToday != 1) {
                if (onRoute == 0 || onRoute != 1 || tooFar != 1) {
                    return result;
                }
                return 1;
            }
            // Mandatory route with an order already placed today: distance is ignored, but an
            // off-route client still gets 2.
            if (onRoute != 0) {
                return result;
            }
        }
        return 2;
    }

    public static int _clientenarota(final BA ba, String clientCode) throws Exception {
        new SQL.CursorWrapper();
        int result = 0;
        try {
            SQL.CursorWrapper cursorWrapper = new SQL.CursorWrapper();
            starter starter1 = mostCurrent._starter;
            // Same route query as _cliente_roteiro: 1 when the client has a visit dated today, 0
            // otherwise or on any query error.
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

    public static String _conectagps(final BA ba) throws Exception {
        try {
            starter starter1 = mostCurrent._starter;
            // Connects only a fused location client that is initialized and not yet connected.
            // Errors are logged and swallowed.
            if (starter._fusedlocation.IsInitialized()) {
                starter starter2 = mostCurrent._starter;
                if (!starter._fusedlocation.IsConnected()) {
                    starter starter3 = mostCurrent._starter;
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
        DateTime dateTime = Common.DateTime_2;
        String dateFormat = DateTime.getDateFormat();
        DateTime dateTime2 = Common.DateTime_2;
        DateTime.setDateFormat(fromFormat);
        DateTime dateTime3 = Common.DateTime_2;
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
        DateTime dateTime4 = Common.DateTime_2;
        DateTime.setDateFormat(toFormat);
        DateTime dateTime5 = Common.DateTime_2;
        String converted = DateTime.Date(ticks);
        DateTime dateTime6 = Common.DateTime_2;
        DateTime.setDateFormat(dateFormat);
        return converted;
    }

    public static int _datenod(final BA ba, String firstDate, String secondDate) throws Exception {
        DateTime dateTime = Common.DateTime_2;
        long firstTicks = DateTime.DateParse(firstDate);
        DateTime dateTime2 = Common.DateTime_2;
        double difference = (double) (firstTicks - DateTime.DateParse(secondDate));
        DateTime dateTime3 = Common.DateTime_2;
        Double.isNaN(difference);
        // Whole days between the two dates, cut toward zero: 1.5 days gives 1, and a first date
        // earlier than the second gives a negative count. Both strings are parsed with the current
        // DateTime format.
        return (int) (difference / 86400000.0d);
    }

    // Disable StrictMode ...
    public static String _disablestrictmode(final BA ba) throws Exception {
        JavaObject javaObject = new JavaObject();
        javaObject.InitializeStatic("android.os.Build.VERSION");
        // StrictMode.ThreadPolicy is set on the calling thread only. permitAll lets that thread do
        // disk and network work without StrictMode penalties.
        if (BA.ObjectToNumber(javaObject.GetField("SDK_INT")) > 9.0d) {
            JavaObject build = new JavaObject().InitializeNewInstance("android.os.StrictMode.ThreadPolicy.Builder", (Object[]) Common.Null).RunMethodJO("permitAll", (Object[]) Common.Null).RunMethodJO("build", (Object[]) Common.Null);
            new JavaObject().InitializeStatic("android.os.StrictMode").RunMethod("setThreadPolicy", new Object[]{build.getObject()});
        }
        return "";
    }

    public static String _formata_numero(final BA ba, String original, String value, int digits) throws Exception {
        // Shifts the decimal point as digits are typed or deleted, keeping two decimals. Typing:
        // original "12.34", value "12.345" gives "123.45"; original "0.12", value "0.123" gives
        // "1.23"; original "0.00", value "0.001" gives "0.01".
        if (value.substring(value.indexOf(".") + 1).length() > 2) {
            if (original.equals("0.00")) {
                StringBuilder sb = new StringBuilder();
                sb.append("0.0");
                sb.append(BA.ObjectToString(value.charAt(value.length() - 1)));
                value = sb.toString();
            } else if (original.substring(0, 3).equals("0.0")) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("0.");
                sb2.append(value.substring(value.length() - 2));
                value = sb2.toString();
            } else if (original.substring(0, 2).equals("0.")) {
                String withoutPoint = value.replace(".", "");
                StringBuilder sb3 = new StringBuilder();
                sb3.append(withoutPoint.substring(1, 2));
                sb3.append(".");
                sb3.append(withoutPoint.substring(withoutPoint.length() - 2));
                value = sb3.toString();
            } else {
                String withoutPoint = value.replace(".", "");
                StringBuilder sb4 = new StringBuilder();
                sb4.append(withoutPoint.substring(0, withoutPoint.length() - 2));
                sb4.append(".");
                sb4.append(withoutPoint.substring(withoutPoint.length() - 2));
                value = sb4.toString();
            }
        } else if (value.substring(value.indexOf(".") + 1).length() < 2) {
            value = value.replace(".", "");
            if (original.indexOf(".") > 1) {
                StringBuilder sb5 = new StringBuilder();
                sb5.append(value.substring(0, original.indexOf(".") - 1));
                sb5.append(".");
                sb5.append(value.substring(original.indexOf(".") - 1));
                value = sb5.toString();
            } else if (original.indexOf(".") == 1) {
                StringBuilder sb6 = new StringBuilder();
                sb6.append("0.");
                sb6.append(value.substring(0));
                value = sb6.toString();
            } else if (original.equals("0.")) {
                value = "0." + value;
            } else if (original.equals("0.0")) {
                value = "0.00";
            }
        }
        return value;
    }

    public static String _get_parametro(final BA ba, String key) throws Exception {
        String normalizedKey = key.trim().toUpperCase();
        String value = "";
        new SQL.CursorWrapper();
        try {
            SQL.CursorWrapper cursorWrapper = new SQL.CursorWrapper();
            starter starter1 = mostCurrent._starter;
            // The key is trimmed and upper-cased here and in _set_parametro, so lookups don't
            // depend on case or spaces.
            SQL.CursorWrapper cursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(cursorWrapper, starter._vsql.ExecQuery2("SELECT * FROM PARAMETRO WHERE CHAVE=?", new String[]{normalizedKey}));
            if (cursor.getRowCount() != 0) {
                cursor.setPosition(0);
                // Reads the second column of the first matching row. A missing key or a query
                // error gives "".
                value = cursor.GetString2(1);
            }
            cursor.Close();
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            Common.LogImpl("330474254", Common.LastException(ba).getMessage(), 0);
        }
        return value;
    }

    public static int _getid(final BA ba, String text) throws Exception {
        // The text must contain "-". The number before it is the id, so "42 - Name" gives 42.
        return (int) (text.equals("") ? Double.parseDouble("") : Double.parseDouble(text.substring(0, text.indexOf("-")).trim()));
    }

    public static int _gettipousuario(final BA ba) throws Exception {
        new SQL.CursorWrapper();
        SQL.CursorWrapper cursorWrapper = new SQL.CursorWrapper();
        starter starter1 = mostCurrent._starter;
        SQL.CursorWrapper cursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(cursorWrapper, starter._vsql.ExecQuery("SELECT TIPO_USUARIO FROM CONFIGURACOES"));
        cursor.setPosition(0);
        // Needs at least one row in CONFIGURACOES. The first row's value is parsed as a number and
        // cut to an int.
        String userType = cursor.GetString2(0);
        cursor.Close();
        return (int) Double.parseDouble(userType);
    }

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
            main main1 = mostCurrent._main;
            // _columnalign must hold an entry for every index in values. "L" is left and vertical
            // center (3|16), "R" is right and vertical center (5|16), anything else is centered
            // (17).
            if (main._columnalign[column].equals("L")) {
                Bit bit = Common.Bit;
                Gravity gravity = Common.Gravity;
                Gravity gravity2 = Common.Gravity;
                label.setGravity(Bit.Or(3, 16));
                // The leading space keeps left-aligned text off the cell edge.
                label.setText(BA.ObjectToCharSequence(" " + label.getText()));
            } else {
                main main2 = mostCurrent._main;
                if (main._columnalign[column].equals("R")) {
                    Bit bit2 = Common.Bit;
                    Gravity gravity3 = Common.Gravity;
                    Gravity gravity4 = Common.Gravity;
                    label.setGravity(Bit.Or(5, 16));
                } else {
                    Gravity gravity5 = Common.Gravity;
                    label.setGravity(17);
                }
            }
            label.setTextSize(14.0f);
            Colors colors = Common.Colors;
            label.setTextColor(-16777216);
            Colors colors2 = Common.Colors;
            label.setColor(-1);
            main._rowcol rowcol = new main._rowcol();
            rowcol.Initialize();
            rowcol.Col = column;
            main main3 = mostCurrent._main;
            rowcol.Row = main._numberofrows;
            // The Row/Col tag lets the "cell" click handler find the cell and pass it to
            // _gridselectrow.
            label.setTag(rowcol);
            PanelWrapper panel = scrollView.getPanel();
            View view = label.getObject();
            main main4 = mostCurrent._main;
            int left = main._totalcolumnwidth[column];
            main main5 = mostCurrent._main;
            int rowHeight = main._rowheight;
            main main6 = mostCurrent._main;
            // Rows are placed absolutely: with _rowheight 40 and 3 rows already added, this row's
            // top is 120. _numberofrows is raised only after all cells, so every cell of the row
            // shares the same Row index.
            int top = rowHeight * main._numberofrows;
            main main7 = mostCurrent._main;
            int width = main._columnwidth_1[column];
            main main8 = mostCurrent._main;
            panel.AddView(view, left, top, width, main._rowheight_1);
        }
        main main9 = mostCurrent._main;
        main._numberofrows++;
        PanelWrapper panel2 = scrollView.getPanel();
        main main10 = mostCurrent._main;
        int rows = main._numberofrows;
        main main11 = mostCurrent._main;
        // The scroll panel grows to fit all rows. With 4 rows of height 40 it becomes 160.
        panel2.setHeight(rows * main._rowheight);
        return "";
    }

    public static String _gridaddrow2(final BA ba, String[] values, String imageFile, List imageColumns, ScrollView2DWrapper scrollView) throws Exception {
        int last = values.length - 1;
        for (int column = 0; column <= last; column++) {
            // imageColumns holds column indexes as strings, for example "2". Those columns get a
            // panel with the label underneath and the asset image on top, both sized to the cell,
            // so the grid still has one child view per cell.
            if (imageColumns.IndexOf("" + BA.NumberToString(column)) > -1) {
                PanelWrapper cellPanel = new PanelWrapper();
                ImageViewWrapper imageView = new ImageViewWrapper();
                new main._rowcol();
                cellPanel.Initialize(ba, "");
                LabelWrapper label = new LabelWrapper();
                label.Initialize(ba, "cell");
                String cellText = values[column];
                if (cellText == null) {
                    label.setText(BA.ObjectToCharSequence(""));
                } else {
                    label.setText(BA.ObjectToCharSequence(cellText));
                }
                main main1 = mostCurrent._main;
                if (main._columnalign[column].equals("L")) {
                    Bit bit = Common.Bit;
                    Gravity gravity = Common.Gravity;
                    Gravity gravity2 = Common.Gravity;
                    label.setGravity(Bit.Or(3, 16));
                    label.setText(BA.ObjectToCharSequence(" " + label.getText()));
                } else {
                    main main2 = mostCurrent._main;
                    if (main._columnalign[column].equals("R")) {
                        Bit bit2 = Common.Bit;
                        Gravity gravity3 = Common.Gravity;
                        Gravity gravity4 = Common.Gravity;
                        label.setGravity(Bit.Or(5, 16));
                    } else {
                        Gravity gravity5 = Common.Gravity;
                        label.setGravity(17);
                    }
                }
                label.setTextSize(14.0f);
                Colors colors2 = Common.Colors;
                label.setTextColor(-16777216);
                Colors colors3 = Common.Colors;
                label.setColor(-1);
                main._rowcol rowcol = new main._rowcol();
                rowcol.Initialize();
                rowcol.Col = column;
                main main3 = mostCurrent._main;
                rowcol.Row = main._numberofrows;
                label.setTag(rowcol);
                View labelView = label.getObject();
                main main4 = mostCurrent._main;
                int labelWidth = main._columnwidth_1[column];
                main main5 = mostCurrent._main;
                cellPanel.AddView(labelView, 0, 0, labelWidth, main._rowheight_1);
                imageView.Initialize(ba, "");
                Colors colors4 = Common.Colors;
                imageView.setColor(-1);
                File file = Common.File;
                imageView.setBitmap(Common.LoadBitmap(File.getDirAssets(), imageFile).getObject());
                View imageObject = imageView.getObject();
                main main6 = mostCurrent._main;
                int imageWidth = main._columnwidth_1[column];
                main main7 = mostCurrent._main;
                cellPanel.AddView(imageObject, 0, 0, imageWidth, main._rowheight_1);
                PanelWrapper panel = scrollView.getPanel();
                View panelView = cellPanel.getObject();
                main main8 = mostCurrent._main;
                int left = main._totalcolumnwidth[column];
                main main9 = mostCurrent._main;
                int rowHeight = main._rowheight;
                main main10 = mostCurrent._main;
                int top = rowHeight * main._numberofrows;
                main main11 = mostCurrent._main;
                int width = main._columnwidth_1[column];
                main main12 = mostCurrent._main;
                panel.AddView(panelView, left, top, width, main._rowheight_1);
            } else {
                LabelWrapper label2 = new LabelWrapper();
                label2.Initialize(ba, "cell");
                String cellText2 = values[column];
                if (cellText2 == null) {
                    label2.setText(BA.ObjectToCharSequence(""));
                } else {
                    label2.setText(BA.ObjectToCharSequence(cellText2));
                }
                main main13 = mostCurrent._main;
                if (main._columnalign[column].equals("L")) {
                    Bit bit3 = Common.Bit;
                    Gravity gravity6 = Common.Gravity;
                    Gravity gravity7 = Common.Gravity;
                    label2.setGravity(Bit.Or(3, 16));
                    label2.setText(BA.ObjectToCharSequence(" " + label2.getText()));
                } else {
                    main main14 = mostCurrent._main;
                    if (main._columnalign[column].equals("R")) {
                        Bit bit4 = Common.Bit;
                        Gravity gravity8 = Common.Gravity;
                        Gravity gravity9 = Common.Gravity;
                        label2.setGravity(Bit.Or(5, 16));
                    } else {
                        Gravity gravity10 = Common.Gravity;
                        label2.setGravity(17);
                    }
                }
                label2.setTextSize(14.0f);
                Colors colors5 = Common.Colors;
                label2.setTextColor(-16777216);
                Colors colors6 = Common.Colors;
                label2.setColor(-1);
                main._rowcol rowcol3 = new main._rowcol();
                rowcol3.Initialize();
                rowcol3.Col = column;
                main main15 = mostCurrent._main;
                rowcol3.Row = main._numberofrows;
                label2.setTag(rowcol3);
                PanelWrapper panel2 = scrollView.getPanel();
                View labelView2 = label2.getObject();
                main main16 = mostCurrent._main;
                int left2 = main._totalcolumnwidth[column];
                main main17 = mostCurrent._main;
                int rowHeight2 = main._rowheight;
                main main18 = mostCurrent._main;
                int top2 = rowHeight2 * main._numberofrows;
                main main19 = mostCurrent._main;
                int width2 = main._columnwidth_1[column];
                main main20 = mostCurrent._main;
                panel2.AddView(labelView2, left2, top2, width2, main._rowheight_1);
            }
        }
        main main21 = mostCurrent._main;
        main._numberofrows++;
        PanelWrapper panel3 = scrollView.getPanel();
        main main22 = mostCurrent._main;
        int rows = main._numberofrows;
        main main23 = mostCurrent._main;
        panel3.setHeight(rows * main._rowheight);
        return "";
    }

    public static LabelWrapper _gridgetview(final BA ba, int row, int column, ScrollView2DWrapper scrollView) throws Exception {
        LabelWrapper label = new LabelWrapper();
        try {
            LabelWrapper converted = new LabelWrapper();
            PanelWrapper panel = scrollView.getPanel();
            main main1 = mostCurrent._main;
            // Cell lookup assumes the grid panel holds exactly _numberofcolumns views per row,
            // added row by row in column order, and nothing else. With 5 columns, row 2, column 3
            // is child 2*5+3 = 13.
            label = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(converted, (TextView) panel.GetView((row * main._numberofcolumns) + column).getObject());
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            // A bad index gives back a new label that is not in the grid, so callers can set its
            // color without checking, but the change never shows.
            label.Initialize(ba, "");
        }
        return label;
    }

    public static LabelWrapper _gridgetview2(final BA ba, int row, int column, List imageColumns, ScrollView2DWrapper scrollView) throws Exception {
        new LabelWrapper();
        new PanelWrapper();
        LabelWrapper label;
        if (imageColumns.IndexOf("" + BA.NumberToString(column)) > -1) {
            PanelWrapper cellPanel = new PanelWrapper();
            PanelWrapper panel = scrollView.getPanel();
            main main1 = mostCurrent._main;
            // Image cells are a panel whose child 0 is the label added first in _gridaddrow2.
            // Unlike _gridgetview, a bad index throws here.
            PanelWrapper convertedPanel = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(cellPanel, (ViewGroup) panel.GetView((row * main._numberofcolumns) + column).getObject());
            label = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView) convertedPanel.GetView(0).getObject());
        } else {
            LabelWrapper converted = new LabelWrapper();
            PanelWrapper panel2 = scrollView.getPanel();
            main main2 = mostCurrent._main;
            label = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(converted, (TextView) panel2.GetView((row * main._numberofcolumns) + column).getObject());
        }
        return label;
    }

    public static String _gridinitializecolumn(final BA ba) throws Exception {
        main main1 = mostCurrent._main;
        int column = 0;
        // The column arrays must be at least _numberofcolumns long. Every column starts at width 0
        // and centered.
        int last = main._numberofcolumns - 1;
        while (column <= last) {
            main main2 = mostCurrent._main;
            main._columnwidth[column] = Common.DipToCurrent(0);
            main main3 = mostCurrent._main;
            main._columnalign[column] = "C";
            column++;
        }
        return "";
    }

    public static String _gridselectrow(final BA ba, main._rowcol rowcol, ScrollView2DWrapper scrollView) throws Exception {
        main main1 = mostCurrent._main;
        // _selectedrow of -1 means nothing is selected yet. Otherwise the old row is repainted
        // white first so that only one row stays highlighted.
        if (main._selectedrow > -1) {
            main main2 = mostCurrent._main;
            int last = main._numberofcolumns - 1;
            for (int column = 0; column <= last; column++) {
                main main3 = mostCurrent._main;
                LabelWrapper label = _gridgetview(ba, main._selectedrow, column, scrollView);
                Colors colors2 = Common.Colors;
                label.setColor(-1);
            }
        }
        main main4 = mostCurrent._main;
        // Recorded before the repaint so the next call knows which row to clear.
        main._selectedrow = rowcol.Row;
        main main5 = mostCurrent._main;
        int lastColumn = main._numberofcolumns - 1;
        for (int column = 0; column <= lastColumn; column++) {
            if (column == rowcol.Col) {
                LabelWrapper label2 = _gridgetview(ba, rowcol.Row, column, scrollView);
                Colors colors3 = Common.Colors;
                label2.setColor(-3355444);
            } else {
                LabelWrapper label3 = _gridgetview(ba, rowcol.Row, column, scrollView);
                Colors colors4 = Common.Colors;
                label3.setColor(-3355444);
            }
        }
        return "";
    }

    public static String _gridselectrow2(final BA ba, main._rowcol rowcol, List imageColumns, ScrollView2DWrapper scrollView) throws Exception {
        main main1 = mostCurrent._main;
        if (main._selectedrow > -1) {
            main main2 = mostCurrent._main;
            int last = main._numberofcolumns - 1;
            for (int column = 0; column <= last; column++) {
                main main3 = mostCurrent._main;
                LabelWrapper label = _gridgetview2(ba, main._selectedrow, column, imageColumns, scrollView);
                Colors colors2 = Common.Colors;
                label.setColor(-1);
            }
        }
        main main4 = mostCurrent._main;
        main._selectedrow = rowcol.Row;
        main main5 = mostCurrent._main;
        int lastColumn = main._numberofcolumns - 1;
        for (int column = 0; column <= lastColumn; column++) {
            if (column == rowcol.Col) {
                LabelWrapper label2 = _gridgetview2(ba, rowcol.Row, column, imageColumns, scrollView);
                Colors colors3 = Common.Colors;
                label2.setColor(-3355444);
            } else {
                LabelWrapper label3 = _gridgetview2(ba, rowcol.Row, column, imageColumns, scrollView);
                Colors colors4 = Common.Colors;
                label3.setColor(-3355444);
            }
        }
        return "";
    }

    public static String _gridsetheader(final BA ba, String[] titles, PanelWrapper header, ScrollView2DWrapper scrollView) throws Exception {
        if (header.IsInitialized()) {
            // Removes the previous header from its parent before it is initialized again, so
            // repeated calls don't stack headers.
            header.RemoveView();
        }
        header.Initialize(ba, "");
        Colors colors = Common.Colors;
        header.setColor(-16777216);
        int last = titles.length - 1;
        for (int column = 0; column <= last; column++) {
            LabelWrapper label = new LabelWrapper();
            label.Initialize(ba, "Header");
            label.setText(BA.ObjectToCharSequence(titles[column]));
            Gravity gravity = Common.Gravity;
            label.setGravity(17);
            label.setTextSize(14.0f);
            Colors colors2 = Common.Colors;
            label.setColor(-7829368);
            Colors colors3 = Common.Colors;
            label.setTextColor(-1);
            // Header labels are tagged with the plain column index, while grid cells carry a
            // _rowcol, so a handler can tell them apart.
            label.setTag(column);
            View view = label.getObject();
            main main1 = mostCurrent._main;
            int left = main._totalcolumnwidth[column];
            main main2 = mostCurrent._main;
            int width = main._columnwidth_1[column];
            main main3 = mostCurrent._main;
            header.AddView(view, left, 0, width, main._rowheight_1);
        }
        return "";
    }

    /**
     * Unknown alignment or input codes leave the field's current gravity or input type unchanged.
     */
    public static String _inicializar(final BA ba, EditTextWrapper editText, String text, int size, String alignment, String inputKind, long first, long second, boolean enabled) throws Exception {
        editText.setEnabled(enabled);
        if (alignment.equals("E")) {
            Gravity gravity = Common.Gravity;
            editText.setGravity(3);
        } else if (alignment.equals("D")) {
            Gravity gravity2 = Common.Gravity;
            editText.setGravity(5);
        } else if (alignment.equals("C")) {
            Gravity gravity3 = Common.Gravity;
            editText.setGravity(17);
        }
        if (inputKind.equals("N")) {
            editText.setInputType(2);
        } else if (inputKind.equals("D")) {
            // 12290 is a number class with the signed and decimal flags. "N" allows digits only,
            // "C" is plain text, and "X" (0) shows no keyboard.
            editText.setInputType(12290);
        } else if (inputKind.equals("C")) {
            editText.setInputType(1);
        } else if (inputKind.equals("X")) {
            editText.setInputType(0);
        }
        return "";
    }

    public static String _left(final BA ba, String text, long count) throws Exception {
        // A count above the length is cut to the length, so "abc" with 5 gives "abc".
        if (count > ((long) text.length())) {
            count = (long) text.length();
        }
        return text.substring(0, (int) count);
    }

    public static long _len(final BA ba, String text) throws Exception {
        return (long) text.length();
    }

    public static String _mid(final BA ba, String text, int start, int count) throws Exception {
        try {
            // Text no longer than count comes back whole whatever start is. A range past the end
            // is caught and gives "".
            return text.length() > count ? text.substring(start, count + start) : text;
        } catch (Exception e) {
            (ba.processBA != null ? ba.processBA : ba).setLastException(e);
            return "";
        }
    }

    public static String _pega_situacao(final BA ba, String clientCode) throws Exception {
        starter starter1 = mostCurrent._starter;
        // IFNULL maps a null ies_situacao to 'X', so callers test for 'X' rather than null.
        String situation = starter._vsql.ExecQuerySingleResult2("Select IFNULL(ies_situacao,'X') from cliente where idCliente=?", new String[]{clientCode});
        _se(ba, situation == null, BA.ObjectToString("X".equals(situation)), BA.NumberToString(0));
        return situation;
    }

    public static Common.ResumableSubWrapper _permite_digitar_pedido(final BA ba) throws Exception {
        ResumableSub_Permite_Digitar_Pedido resumableSub = new ResumableSub_Permite_Digitar_Pedido(null, ba);
        resumableSub.resume(ba.processBA != null ? ba.processBA : ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), resumableSub);
    }

    public static String _process_globals() throws Exception {
        // Resets the distance text shown in the too-far message.
        _vdistanciacliente = "";
        return "";
    }

    public static String _right(final BA ba, String text, long count) throws Exception {
        // Same clamp as _left: "abc" with 5 gives "abc", and with 2 gives "bc".
        if (count > ((long) text.length())) {
            count = (long) text.length();
        }
        return text.substring((int) (((long) text.length()) - count));
    }

    public static String _set_parametro(final BA ba, String key, String value) throws Exception {
        String normalizedKey = key.trim().toUpperCase();
        starter starter1 = mostCurrent._starter;
        // COUNT(*) comes back as text, so it is compared with "0". This inserts a new key or
        // overwrites the existing one.
        if (starter._vsql.ExecQuerySingleResult2("SELECT COUNT(*) FROM PARAMETRO WHERE CHAVE=?", new String[]{normalizedKey}).equals(BA.NumberToString(0))) {
            starter starter2 = mostCurrent._starter;
            starter._vsql.ExecNonQuery2("INSERT INTO PARAMETRO (CHAVE,VALOR) VALUES (?,?)", Common.ArrayToList(new Object[]{normalizedKey, value}));
        } else {
            starter starter3 = mostCurrent._starter;
            starter._vsql.ExecNonQuery2("UPDATE PARAMETRO SET VALOR = ? WHERE CHAVE=?", Common.ArrayToList(new Object[]{value, normalizedKey}));
        }
        return "";
    }

    // Strips trailing non-numeric characters before parsing
    public static double _val(final BA ba, String text) throws Exception {
        // Drops characters from the end until the last one is numeric: "12.5 km" gives 12.5. Text
        // with no numeric ending shrinks to "" and gives 0. A non-numeric character in the middle
        // still makes the parse throw.
        while (!Common.IsNumber(_right(ba, text, 1)) && _len(ba, text) > 0) {
            text = _left(ba, text, _len(ba, text) - 1);
        }
        if (_len(ba, text) > 0) {
            return Double.parseDouble(text) + 0.0d;
        }
        return 0.0d;
    }

    public static int _verifica_pesquisa(final BA ba) throws Exception {
        new SQL.CursorWrapper();
        SQL.CursorWrapper cursorWrapper = new SQL.CursorWrapper();
        starter starter1 = mostCurrent._starter;
        SQL sql = starter._vsql;
        main main1 = mostCurrent._main;
        String clientCode = main._vcodigocliente;
        DateTime dateTime = Common.DateTime_2;
        DateTime dateTime2 = Common.DateTime_2;
        // DATADIG is matched against today printed in the current DateTime format, so stored rows
        // must use that same format. Returns how many rows match, with 0 meaning none.
        SQL.CursorWrapper cursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(cursorWrapper, sql.ExecQuery2("SELECT * FROM PMERCOPE WHERE PRECODIG>0 AND CLIENTE=? AND DATADIG=?", new String[]{clientCode, DateTime.Date(DateTime.getNow())}));
        int rowCount = cursor.getRowCount();
        cursor.Close();
        return rowCount;
    }

    public static String _se(final BA ba, boolean condition, String whenTrue, String whenFalse) throws Exception {
        return condition ? whenTrue : whenFalse;
    }

    public static class ResumableSub_Permite_Digitar_Pedido extends BA.ResumableSub {
        utils parent;
        BA _ba;

        public ResumableSub_Permite_Digitar_Pedido(utils parent, BA ba) {
            this.parent = parent;
            _ba = ba;
        }

        int _vvalida = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // Resumable state machine driven by 'state'. It ends with 1 when the order is refused
            // and 0 when it is allowed. MsgboxAsync is not awaited, so the result comes back while
            // the message is still on screen.
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        // The client code comes from the CODIGO_CLIENTE parameter, not from a
                        // method argument, so it must be set before this runs.
                        _vvalida = utils._cliente_roteiro(_ba, utils._get_parametro(_ba, "CODIGO_CLIENTE"));
                        if (true) break;
                    case 1:
                        state = 16;
                        // Only "S" and "N" lead to a check. Any other value of
                        // ROTEIRO_OBRIGATORIO, or a result of 0, ends in state 16 and returns 0.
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
                        // Mandatory route: 1 shows the distance message, 2 shows the not-on-route
                        // message, and both return 1.
                        if (_vvalida == 1) {
                            state = 6;
                        } else {
                            state = 8;
                        }
                        if (true) break;
                    case 6:
                        state = 9;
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
                        // Non-mandatory route: _cliente_roteiro only gives 0 or 1 here, and a 1
                        // shows the distance message and still returns 1.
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
                        Common.ReturnFromResumableSub(this, 0);
                        return;
                }
            }
        }
    }
}

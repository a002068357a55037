// Stand-in for the B4A Dialogs library's InputDialog (not the maker's code): only its nested DateDialog, which the
// app calls. DateDialog.Show is a plain stand-in: it shows an android DatePickerDialog preset to the set date and
// answers at once as its OK button would (DialogResponse.POSITIVE), without waiting for the user.
package anywheresoftware.b4a.agraham.dialogs2;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.widget.DatePicker;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import java.util.Calendar;

public class InputDialog {
    public static class DateDialog {
        private int year, month, day; // month 1-based

        public void setYear(int y) {
            year = y;
        }

        public void setMonth(int m) {
            month = m;
        }

        public void setDayOfMonth(int d) {
            day = d;
        }

        /** Milliseconds at local midnight of the set date. */
        public long getDateTicks() {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, day);
            return c.getTimeInMillis();
        }

        public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
            DatePickerDialog d = new DatePickerDialog(Common.dialogContext(ba), new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int y, int m, int dd) {
                    year = y;
                    month = m + 1;
                    day = dd;
                }
            }, year, month - 1, day);
            d.setTitle(title);
            d.show();
            return DialogResponse.POSITIVE;
        }
    }
}

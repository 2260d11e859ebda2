package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date conversion shared by the generated classes: dates go out as xsd:dateTime text in
 * getDateTimeFormat() and come back through ConvertFromWebService.
 */
public class GBRHelper
{
    /**
     * Local date and time without zone, e.g. 2017-05-10T13:45:00, as the service reads it.
     */
    public static DateFormat getDateTimeFormat()
    {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    }

    /**
     * Parses xsd:dateTime or xsd:date text. Fractional seconds are dropped; a zone (Z or +hh:mm)
     * is honoured. Text that is not a date gives null.
     */
    public static Date ConvertFromWebService(String strDate)
    {
        if (strDate == null || strDate.length() < 10)
            return null;
        String fecha = strDate.trim();
        String zona = null;
        if (fecha.endsWith("Z")) {
            zona = "+0000";
            fecha = fecha.substring(0, fecha.length() - 1);
        } else if (fecha.length() > 19 && fecha.matches(".*[+-]\\d\\d:\\d\\d$")) {
            zona = fecha.substring(fecha.length() - 6).replace(":", "");
            fecha = fecha.substring(0, fecha.length() - 6);
        }
        int punto = fecha.indexOf('.');
        if (punto > 0)
            fecha = fecha.substring(0, punto);
        try {
            if (fecha.length() == 10)
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(fecha);
            if (zona != null)
                return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(fecha + zona);
            return getDateTimeFormat().parse(fecha);
        } catch (ParseException e) {
            return null;
        }
    }
}

package es.veldevik.eltiempohoy.helpers;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;
import org.joda.time.format.DateTimeFormat;

/**
 * Esta clase se trata de un helper para todo tipo de utilidades en cuanto a fechas:
 * <p>
 * <ul>
 * <li>Conversion de una fecha a Timestamp</li>
 * <li>Cambio de formato de un Timestamp a fecha u hora en CET</li>
 * </ul>
 */
public class MDSDateHelper {

    /**
     * Metodo para obtener el TIMESTAMP (en segundos) de una fecha
     *
     * @param year   año
     * @param month  mes
     * @param day    dia
     * @param hour   hora
     * @param minute minuto
     * @return TIMESTAMP en segundos, o 0 si falta algun dato
     */
    public static long convertInTimestampCET(String year, String month, String day, String hour, String minute) {

        if (year != null && month != null && day != null && hour != null && minute != null) {

            // Fields are read in CET, with Joda months running 1 to 12. A non-numeric part throws
            // NumberFormatException and an out-of-range part throws too; neither is caught here.
            final DateTime d = new DateTime(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), Integer.parseInt(hour),
                    Integer.parseInt(minute), 0, 0, DateTimeZone.forID("CET"));
            // Seconds and millis were set to zero, so dividing by 1000 loses nothing.
            return (d.getMillis() / 1000L);
        }

        // Any null part gives 0 instead of a timestamp.
        return 0;
    }

    /**
     * Metodo para obtener la fecha con formato para el listado
     *
     * @param strTimestamp Cadena con el TIMESTAMP de la fecha de publicacion
     * @return Cadena con la fecha por aplicar el uso para listas
     */
    public static String getFormatedListDate(String strTimestamp) {

        // A null argument throws here. Only the exact strings "0" and "" are caught; "00" parses
        // and gets formatted.
        if (strTimestamp.equals("0") || strTimestamp.equals("")) return "";

        final long timestamp;
        try {
            timestamp = Long.parseLong(strTimestamp);
        }
        catch(Exception e) {
            return "";
        }

        final Instant instant = new Instant(timestamp * 1000);
        final DateTimeZone zone = DateTimeZone.forID("CET");
        // The day is taken after moving to CET, so an instant late in the UTC day can show the
        // next day. The year has two digits.
        return instant.toDateTime().withZone(zone).toLocalDate().toString(DateTimeFormat.forPattern("dd.MM.yy"));
    }

    /**
     * Metodo para obtener la fecha completa con formato
     *
     * @param strTimestamp Cadena con el TIMESTAMP de la fecha de publicacion
     * @return Cadena con la fecha en formato dd.MM.yyyy
     */
    public static String getFormatedDate(String strTimestamp) {

        if (strTimestamp.equals("0") || strTimestamp.equals("")) return "";

        final long timestamp;
        try {
            timestamp = Long.parseLong(strTimestamp);
        }
        catch(Exception e) {
            return "";
        }

        final Instant instant = new Instant(timestamp * 1000);
        final DateTimeZone zone = DateTimeZone.forID("CET");
        return instant.toDateTime().withZone(zone).toLocalDate().toString(DateTimeFormat.forPattern("dd.MM.yyyy"));
    }

    /**
     * Metodo para obtener la hora con formato para el listado
     *
     * @param strTimestamp Cadena con el TIMESTAMP de la fecha de publicacion
     * @return Cadena con la hora en formato HH.mm
     */
    public static String getFormatedHour(String strTimestamp) {

        if (strTimestamp.equals("0") || strTimestamp.equals("")) return "";

        final long timestamp;
        try {
            timestamp = Long.parseLong(strTimestamp);
        }
        catch(Exception e) {
            return "";
        }

        // Seconds to millis: 3600 becomes 3600000, shown as "02.00" because CET is one hour ahead
        // of UTC in winter.
        final Instant instant = new Instant((timestamp * 1000));
        final DateTimeZone zone = DateTimeZone.forID("CET");
        return instant.toDateTime().withZone(zone).toLocalDateTime().toString(DateTimeFormat.forPattern("HH.mm"));
    }

    /**
     * Metodo para obtener la hora del device
     *
     * @return Cadena con la hora actual del dispositivo con dos digitos
     */
    public static String getCurrentHourDevice() {
        // Obtenemos la fecha segun el dispositivo
        final Calendar calendar = Calendar.getInstance();
        // Device zone, not CET as in the methods above; range 0 to 23.
        final int hours = calendar.get(Calendar.HOUR_OF_DAY);

        // Pads to two digits: 7 gives "07", 15 stays "15".
        return (((hours < 10) ? "0" : "") + hours);
    }
}

/*
 * Fetches a sheet as CSV text over HTTP, splits it with parseCsv, finds the PlaylistID and Title
 * columns by their header names, and collects one playlist per data row whose id cell is not
 * empty. Any failure along the way, from the network to a missing column or a row too short for a
 * column, ends in a null result rather than a partial list.
 */
package mobile.lib.kalapilibrary.Adapter.ThirdPartyDataLoader;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import mobile.lib.kalapilibrary.Model.YTPlaylistDataBean;
import mobile.lib.kalapilibrary.Utility.NetworkUtil;

/**
 * Reads the playlists from a shared Google sheet, through its CSV export. The sheet's first row
 * names the columns PlaylistID and Title. Blocking: call it off the main thread.
 */
public class YTPlayListDataProvider {
    /**
     * Base URL of Google Sheets; an app or a run may point it elsewhere.
     */
    public static String GOOGLE_SHEETS_URL = "https://docs.google.com/";

    /**
     * The playlists of the sheet, or null when it cannot be read.
     */
    public YTPlaylistDataBean getYTPlaylist(String excelShareID, String excelSheetName) {
        try {
            // The sheet name is URL-encoded so a name with spaces or ampersands stays one query
            // parameter.
            List<List<String>> rows = parseCsv(NetworkUtil.getText(GOOGLE_SHEETS_URL + "spreadsheets/d/" + excelShareID
                    + "/gviz/tq?tqx=out:csv&sheet=" + URLEncoder.encode(excelSheetName, "UTF-8")));
            // indexOf gives -1 when a header is missing; row.get(-1) then throws and the whole
            // call returns null.
            int idColumn = rows.get(0).indexOf("PlaylistID");
            int titleColumn = rows.get(0).indexOf("Title");
            YTPlaylistDataBean ytPlaylistDataBean = new YTPlaylistDataBean();
            // Row 0 is the header, so data starts at index 1; an empty text has no row 0, and the
            // line above already throws.
            for (List<String> row : rows.subList(1, rows.size())) {
                if (!row.get(idColumn).isEmpty())
                    ytPlaylistDataBean.getPlaylistData().add(new YTPlaylistDataBean.PlaylistData(row.get(idColumn), row.get(titleColumn)));
            }
            return ytPlaylistDataBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rows of CSV text: fields split on commas; a quoted field may hold commas, line breaks and
     * doubled quotes.
     */
    static List<List<String>> parseCsv(String csv) {
        List<List<String>> rows = new ArrayList<>();
        List<String> row = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        // Example: the line a,"x,""y""" ending in a newline yields one row of two fields, a and
        // x,"y": the comma inside the quotes stays in the field and each doubled quote becomes
        // one.
        for (int i = 0; i < csv.length(); i++) {
            char c = csv.charAt(i);
            if (quoted) {
                // Inside quotes every character but a quote is kept; a quote followed by another
                // adds one quote and skips the second, and any other quote ends the quoted part.
                if (c != '"')
                    field.append(c);
                else if (i + 1 < csv.length() && csv.charAt(i + 1) == '"')
                    field.append(csv.charAt(++i));
                else
                    quoted = false;
            } else if (c == '"') {
                quoted = true;
            } else if (c == ',' || c == '\n') {
                row.add(field.toString());
                field.setLength(0);
                if (c == '\n') {
                    rows.add(row);
                    row = new ArrayList<>();
                }
            } else if (c != '\r') {
                // Reached for any other character; a carriage return outside quotes is dropped, so
                // CRLF line ends split like LF ones, while inside quotes it is kept.
                field.append(c);
            }
        }
        // Flushes a last line that has no trailing newline; when the text ends in a newline both
        // are empty, so no empty row is added.
        if (field.length() > 0 || !row.isEmpty()) {
            row.add(field.toString());
            rows.add(row);
        }
        return rows;
    }
}

package standin.backend;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** Tests' view into the backend stand-in's state (package-private there): sheets, reports, a share, a stored file, a site photo. */
public final class SheetsForTests {

    private SheetsForTests() {
    }

    /** A field of a record the stand-in holds (a sheet, a report). */
    public static Object field(Object record, String name) throws Exception {
        Field f = record.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(record);
    }

    public static Object field(BackendServer backend, String sheetNo, String name) throws Exception {
        return field(backend.state().sheet(sheetNo), name);
    }

    /** The locksmith's sheets, newest first: those he works, or (shared) those he shared. */
    public static List<State.Sheet> sheetsOf(BackendServer backend, String no, boolean shared) {
        return backend.state().sheetsOf(no, shared);
    }

    /** The locksmith's reports (declarations), newest first. */
    public static List<State.Report> reportsOf(BackendServer backend, String no) {
        return backend.state().reportsOf(no);
    }

    /** A locksmith shares an order (as shareSheetByRate does); gives its sheetNo. */
    public static String share(BackendServer backend, String no, Map<String, String> fields) {
        return backend.state().share(no, fields).sheetNo;
    }

    /** A file stored on the server (an upload); gives its URL. */
    public static String store(BackendServer backend, String filename, byte[] content) {
        return backend.state().store(filename, content);
    }

    /** A site photo listed with the sheet. */
    public static void photo(BackendServer backend, String sheetNo, String url) {
        backend.state().sceneImage(sheetNo, url);
    }
}

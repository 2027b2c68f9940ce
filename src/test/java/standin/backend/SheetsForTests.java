package standin.backend;

import java.lang.reflect.Field;
import java.util.Map;

/** Tests' view into the backend stand-in's sheets (package-private there): a field, a share, a stored file, a site photo. */
public final class SheetsForTests {

    private SheetsForTests() {
    }

    public static Object field(BackendServer backend, String sheetNo, String name) throws Exception {
        Field f = State.Sheet.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(backend.state().sheet(sheetNo));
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

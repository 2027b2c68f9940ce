/* Stand-in for the UTDID library's preferences interface com.ta.utdid2.b.a.b (no registry serves it): what the
   first commit's d.a implements, a small SharedPreferences-like store with an editor (b.a) and a change listener (b.b_2). */
package com.ta.utdid2.b.a;

public interface b {

    String getString(String key, String defValue);

    long getLong(String key, long defValue);

    /** Starts an edit. */
    a a();

    /** Pending changes, written by commit(). */
    interface a {
        a a(String key, String value);

        a a(String key, long value);

        /** Clears every value on commit. */
        a b();

        boolean commit();
    }

    /** Told of each key a commit changed. */
    interface b_2 {
        void a(b store, String key);
    }
}

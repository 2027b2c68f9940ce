package com.ta.utdid2.b.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.xmlpull.v1.XmlPullParserException;

public class d {
    private static final Object b = new Object();
    private final Object a_3 = new Object();
    private HashMap<File, a> a_4 = new HashMap<File, a>();
    private File c;

    public d(String filePath) {
        // A null or empty directory path is rejected at once.
        if (filePath == null || filePath.length() <= 0) {
            throw new RuntimeException("Directory can not be empty");
        }

        this.c = new File(filePath);
    }

    private File a(File file, String name) {
        // Names with a path separator are refused, so every file stays directly inside the
        // configured directory.
        if (name.indexOf(File.separatorChar) >= 0) {
            throw new IllegalArgumentException("File " + name
                    + " contains a path separator");
        }

        return new File(file, name);
    }

    private File a() {
        synchronized (this.a_3) {
            return this.c;
        }
    }

    private File b(String name) {
        // Example: name "foo" maps to "foo.xml" in that directory.
        return this.a(a(), new StringBuilder(name).append(".xml").toString());
    }

    public b a(String name, int mode) {
        final File f = this.b(name);
        a cached;

        synchronized (b) {
            cached = this.a_4.get(f);
            // A cached entry is reused unless it is stale. A successful commit marks its entry
            // stale, so the next call reads the file again.
            if (cached != null && !cached.e())
                return cached;
        }

        // A leftover ".bak" means the last write never finished, because f() deletes the backup
        // only after success. The backup replaces the main file.
        final File bakFile = a(f);
        if (bakFile.exists()) {
            f.delete();
            bakFile.renameTo(f);
        }

        Map m = null;
        // The file is read outside the lock. On any failure m stays null.
        if (f.exists() && f.canRead()) {
            FileInputStream str = null;
            try {
                str = new FileInputStream(f);
                m = e.a(str);
                str.close();
            } catch (XmlPullParserException xppe) {
                FileInputStream fin = null;
                try {
                    fin = new FileInputStream(f);
                    byte[] buf = new byte[fin.available()];
                    fin.read(buf);
                } catch (Exception ex) {
                } finally {
                    if (fin != null) {
                        try {
                            fin.close();
                        } catch (Throwable t) {
                        }
                    }
                }
            } catch (Exception ex) {
            } finally {
                if (str != null) {
                    try {
                        str.close();
                    } catch (Throwable t) {
                    }
                }
            }
        }

        synchronized (b) {
            // a(m) ignores null, so a failed read keeps the old in-memory values.
            if (cached != null) {
                cached.a(m);
            } else {
                // Checked again because another thread may have put an entry while this one was
                // reading.
                cached = this.a_4.get(f);
                if (cached == null) {
                    cached = new a(f, mode, m);
                    this.a_4.put(f, cached);
                }
            }
        }

        return cached;
    }

    private static File a(File f) {
        return new File(f.getPath() + ".bak");
    }

    private static final class a implements b {
        private static final Object c = new Object();
        private final File d_3;
        private final File e_3;
        private final int d_4;
        private Map a_3;
        private WeakHashMap<b.b_2, Object> a_4;
        private boolean j = false;

        a(File file, int mode, Map values) {
            this.d_3 = file;
            this.e_3 = d.a(file);
            this.d_4 = mode;
            // A null map from a missing or unreadable file becomes an empty map.
            this.a_3 = values != null ? values : new HashMap();
            this.a_4 = new WeakHashMap();
        }

        public void b(boolean stale) {
            synchronized (this) {
                this.j = stale;
            }
        }

        public boolean e() {
            synchronized (this) {
                return this.j;
            }
        }

        public void a(Map m) {
            if (m != null) {
                synchronized (this) {
                    this.a_3 = m;
                }
            }
        }

        public String getString(String key, String defValue) {
            synchronized (this) {
                String v = (String) this.a_3.get(key);
                return v == null ? defValue : v;
            }
        }

        public long getLong(String key, long defValue) {
            synchronized (this) {
                // Stored values must be Long here, or the cast throws ClassCastException.
                Long v = (Long) this.a_3.get(key);
                return v == null ? defValue : v.longValue();
            }
        }

        public b.a a() {
            return this.new a_2();
        }

        private FileOutputStream a(File f) {
            FileOutputStream str;
            try {
                str = new FileOutputStream(f);
            } catch (FileNotFoundException ex) {
                // One retry after creating the parent directory; mkdir creates only the last
                // level. Returns null if that fails.
                if (!f.getParentFile().mkdir()) {
                    return null;
                } else {
                    str = null;
                    try {
                        str = new FileOutputStream(f);
                        return str;
                    } catch (FileNotFoundException fnfe) {
                        return str;
                    }
                }
            }
            return str;
        }

        private boolean f() {
            // If no backup exists, the current file becomes the backup. If one already exists, it
            // is kept as the last complete copy and the main file is dropped.
            if (this.d_3.exists()) {
                if (!this.e_3.exists()) {
                    if (!this.d_3.renameTo(this.e_3)) {
                        return false;
                    }
                } else {
                    this.d_3.delete();
                }
            }

            FileOutputStream str = null;
            try {
                str = a(this.d_3);
                if (str == null) {
                    return false;
                }

                e.a(this.a_3, str);
                str.close();

                // The backup is removed only after a complete write.
                this.e_3.delete();
                return true;
            } catch (Exception ex) {
                if (str != null) {
                    try {
                        str.close();
                    } catch (Throwable t) {
                    }
                }
                // A partly written file is deleted, so the next load restores from the backup.
                if (this.d_3.exists()) {
                    this.d_3.delete();
                }
            }
            return false;
        }

        public final class a_2 implements b.a {
            /**
             * Pending changes stay here until commit.
             */
            private final Map<String, Object> b = new HashMap();
            private boolean k = false;

            public b.a a(String key, String value) {
                synchronized (this) {
                    this.b.put(key, value);
                    return this;
                }
            }

            public b.a a(String key, long value) {
                synchronized (this) {
                    this.b.put(key, Long.valueOf(value));
                    return this;
                }
            }

            public b.a b() {
                synchronized (this) {
                    this.k = true;
                    return this;
                }
            }

            public boolean commit() {
                boolean hasListeners;
                List keysModified = null;
                Set listeners = null;
                boolean result;
                synchronized (d.b) {
                    hasListeners = d.a.this.a_4.size() > 0;
                    if (hasListeners) {
                        keysModified = new ArrayList();
                        listeners = new HashSet(d.a.this.a_4
                                .keySet());
                    }

                    synchronized (this) {
                        // Clear is applied before the pending puts, so a clear plus puts in one
                        // commit keeps the new puts.
                        if (this.k) {
                            d.a.this.a_3.clear();
                            this.k = false;
                        }

                        Iterator it = this.b.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry entry = (Map.Entry) it.next();
                            String k = (String) entry.getKey();
                            Object v = entry.getValue();
                            // A pending value that is the editor itself means the key is removed.
                            if (v == this)
                                d.a.this.a_3.remove(k);
                            else {
                                d.a.this.a_3.put(k, v);
                            }
                            if (hasListeners) {
                                keysModified.add(k);
                            }
                        }

                        // Pending changes are cleared and kept in memory even if the disk write
                        // below fails.
                        this.b.clear();
                    }

                    result = d.a.this.f();
                    if (result) {
                        d.a.this.b(true);
                    }
                }

                if (hasListeners) {
                    // Listeners are a snapshot taken under the lock and run outside it, in reverse
                    // order of the modified keys. They are held weakly, so dropped ones may be
                    // gone.
                    for (int i = keysModified.size() - 1; i >= 0; --i) {
                        String key = (String) keysModified.get(i);
                        Iterator it = listeners.iterator();
                        while (it.hasNext()) {
                            b.b_2 listener = (b.b_2) it
                                    .next();
                            if (listener != null) {
                                listener.a(d.a.this, key);
                            }
                        }
                    }
                }

                return result;
            }
        }
    }
}

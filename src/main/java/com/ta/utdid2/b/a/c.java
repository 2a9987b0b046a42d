/*
 * Keeps one set of key-value settings in an app-private SharedPreferences file and, when external
 * storage is available, in a second store in a directory on that storage. The constructor
 * reconciles the two copies by comparing the timestamps saved under "t", or under "t2" in
 * local-only mode, and copying the whole winning side over the other. putString and remove stage
 * edits in the editors, and commit writes them, stamping "t" unless the instance is local-only.
 * getString prefers the private copy and falls back to the external one.
 */
package com.ta.utdid2.b.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.a.a.f;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

/**
 * Preferences kept both in app-private storage and in a store on external storage,
 * synchronised by the timestamps stored under "t" and "t2".
 */
public class c {
    private String prefName;
    private String dirName;

    private boolean multiProcess;
    /**
     * Both flags are set once from the storage state at construction; only externalWritable gates
     * the external editor, so a read-only mount is never given staged edits.
     */
    private boolean externalReadable;
    private boolean externalWritable;

    private SharedPreferences localPrefs;
    private b externalPrefs;

    private SharedPreferences.Editor localEditor;
    private b.a externalEditor;

    private Context mContext;
    private d externalStorage;
    /**
     * Chooses the sync rule: when false, the "t" times pick the newer copy and commit stamps "t";
     * when true, the constructor compares "t2" values and commit leaves "t" alone.
     */
    private boolean localOnly;

    public c(Context context, String dirName, String prefName, boolean isMultiProcess, boolean localOnly) {
        this.prefName = "";
        this.dirName = "";
        this.multiProcess = false;
        this.externalReadable = false;
        this.externalWritable = false;
        this.localPrefs = null;
        this.externalPrefs = null;
        this.localEditor = null;
        this.externalEditor = null;
        this.mContext = null;
        this.externalStorage = null;
        this.localOnly = false;

        this.multiProcess = isMultiProcess;
        this.localOnly = localOnly;
        this.prefName = prefName;
        this.dirName = dirName;
        this.mContext = context;
        long localTime = 0L;

        // Without a context there are no private preferences and localTime stays 0.
        if(this.mContext != null) {
            // Mode 0 is Context.MODE_PRIVATE.
            this.localPrefs = context.getSharedPreferences(prefName, 0);
            localTime = this.localPrefs.getLong("t", 0L);
        }

        String storageState = null;

        // A failure is printed and leaves storageState null.
        try {
            storageState = Environment.getExternalStorageState();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        long externalTime;
        // The compared strings are the values of Environment.MEDIA_MOUNTED and
        // MEDIA_MOUNTED_READ_ONLY, and any other state clears both flags; externalTime is zeroed
        // in each branch so that it is definitely assigned.
        if(f.isEmpty(storageState)) {
            this.externalWritable = false;
            this.externalReadable = false;
            externalTime = 0L;
        } else if(storageState.equals("mounted")) {
            this.externalWritable = true;
            this.externalReadable = true;
            externalTime = 0L;
        } else if(storageState.equals("mounted_ro")) {
            this.externalReadable = true;
            this.externalWritable = false;
            externalTime = 0L;
        } else {
            this.externalWritable = false;
            this.externalReadable = false;
            externalTime = 0L;
        }

        // The external store is opened only with a context and a non-empty directory name.
        if((this.externalReadable || this.externalWritable) && this.mContext != null && !f.isEmpty(dirName)) {
            this.externalStorage = this.openExternalStorage(dirName);
            if(this.externalStorage != null) {
                // Any exception from the external store ends the sync here, keeping the timestamps
                // read so far.
                try {
                    this.externalPrefs = this.externalStorage.a(prefName, 0);
                    externalTime = this.externalPrefs.getLong("t", 0L);
                    if(!this.localOnly) {
                        // Outside local-only mode the newer "t" wins: local 500 against external
                        // 300 copies local over external, and a tie also copies local over
                        // external. The target is obtained again after each copy.
                        if(localTime > externalTime) {
                            this.copy(this.localPrefs, this.externalPrefs);
                            this.externalPrefs = this.externalStorage.a(prefName, 0);
                        } else if(localTime < externalTime) {
                            this.copy(this.externalPrefs, this.localPrefs);
                            this.localPrefs = context.getSharedPreferences(prefName, 0);
                        } else if(localTime == externalTime) {
                            this.copy(this.localPrefs, this.externalPrefs);
                            this.externalPrefs = this.externalStorage.a(prefName, 0);
                        }
                    } else {
                        // In local-only mode the "t2" stamps decide, and the lower non-zero stamp
                        // wins. Local 100 against external 200 copies local to external; local 300
                        // against external 200 copies external to local. A zero stamp loses to any
                        // non-zero one, and equal stamps copy local to external.
                        localTime = this.localPrefs.getLong("t2", 0L);

                        try {
                            externalTime = this.externalPrefs.getLong("t2", 0L);
                            if(localTime < externalTime && localTime > 0L) {
                                this.copy(this.localPrefs, this.externalPrefs);
                                this.externalPrefs = this.externalStorage.a(prefName, 0);
                            } else if(localTime > externalTime && externalTime > 0L) {
                                this.copy(this.externalPrefs, this.localPrefs);
                                this.localPrefs = context.getSharedPreferences(prefName, 0);
                            } else if(localTime == 0L && externalTime > 0L) {
                                this.copy(this.externalPrefs, this.localPrefs);
                                this.localPrefs = context.getSharedPreferences(prefName, 0);
                            } else if(externalTime == 0L && localTime > 0L) {
                                this.copy(this.localPrefs, this.externalPrefs);
                                this.externalPrefs = this.externalStorage.a(prefName, 0);
                            } else if(localTime == externalTime) {
                                this.copy(this.localPrefs, this.externalPrefs);
                                this.externalPrefs = this.externalStorage.a(prefName, 0);
                            }
                        } catch (Exception ex) {
                            ;
                        }
                    }
                } catch (Exception ex) {
                    ;
                }
            }
        }

        // Stamping is skipped when both values read are equal and non-zero; otherwise the current
        // time is written as "t2" to both copies. In local-only mode this happens only when both
        // values are zero, and if no external store was opened, localTime still holds the "t"
        // value, because "t2" is read only in the branch above.
        if(localTime == externalTime && (localTime != 0L || externalTime != 0L)) {
            ;
        } else {
            long now = System.currentTimeMillis();
            if(!this.localOnly || this.localOnly && localTime == 0L && externalTime == 0L) {
                if(this.localPrefs != null) {
                    SharedPreferences.Editor editor = this.localPrefs.edit();
                    editor.putLong("t2", now);
                    editor.commit();
                }

                try {
                    if(this.externalPrefs != null) {
                        b.a storeEditor = this.externalPrefs.a();
                        storeEditor.a("t2", now);
                        storeEditor.commit();
                    }
                } catch (Exception ex) {
                    ;
                }
            }
        }

    }

    /**
     * Also caches the store in externalStorage, which commit later uses; returns null when there
     * is no external storage directory.
     */
    private d openExternalStorage(String dirName) {
        File dir = this.externalDir(dirName);
        if(dir != null) {
            this.externalStorage = new d(dir.getAbsolutePath());
            return this.externalStorage;
        } else {
            return null;
        }
    }

    private File externalDir(String dirName) {
        File storageDir = Environment.getExternalStorageDirectory();
        if(storageDir != null) {
            // Builds the path "<external storage root>/<dirName>" and creates any missing
            // directories.
            File dir = new File(String.format("%s%s%s", new Object[]{storageDir.getAbsolutePath(), File.separator, dirName}));
            if(dir != null && !dir.exists()) {
                dir.mkdirs();
            }

            return dir;
        } else {
            return null;
        }
    }

    /**
     * Replaces the external store's contents with the private preferences' entries through one
     * editor and a single commit. Only String, Integer, Long, Float and Boolean values are
     * carried, so other types such as string sets are skipped.
     */
    private void copy(SharedPreferences source, b target) {
        if(source != null && target != null) {
            b.a editor = target.a();
            if(editor != null) {
                editor.b();
                Map entries = source.getAll();
                Iterator iterator = entries.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    String key = (String)entry.getKey();
                    Object value = entry.getValue();
                    if(value instanceof String) {
                        editor.a(key, (String)value);
                    } else if(value instanceof Integer) {
                        editor.a(key, ((Integer)value).intValue());
                    } else if(value instanceof Long) {
                        editor.a(key, ((Long)value).longValue());
                    } else if(value instanceof Float) {
                        editor.a(key, ((Float)value).floatValue());
                    } else if(value instanceof Boolean) {
                        editor.a(key, ((Boolean)value).booleanValue());
                    }
                }

                editor.commit();
            }
        }

    }

    /**
     * Mirror copy: clears the private editor and then writes each supported entry from the
     * external store, so keys missing there are removed locally. On commit, SharedPreferences
     * applies clear() before the puts, whatever the call order.
     */
    private void copy(b source, SharedPreferences target) {
        if(source != null && target != null) {
            SharedPreferences.Editor editor = target.edit();
            if(editor != null) {
                editor.clear();
                Map entries = source.getAll();
                Iterator iterator = entries.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    String key = (String)entry.getKey();
                    Object value = entry.getValue();
                    if(value instanceof String) {
                        editor.putString(key, (String)value);
                    } else if(value instanceof Integer) {
                        editor.putInt(key, ((Integer)value).intValue());
                    } else if(value instanceof Long) {
                        editor.putLong(key, ((Long)value).longValue());
                    } else if(value instanceof Float) {
                        editor.putFloat(key, ((Float)value).floatValue());
                    } else if(value instanceof Boolean) {
                        editor.putBoolean(key, ((Boolean)value).booleanValue());
                    }
                }

                editor.commit();
            }
        }

    }

    /**
     * Returns the external store's a_4() result and calls commit() when that result is false;
     * returns false when no external store is open. prepareEditors and getString both run this
     * first.
     */
    private boolean b() {
        if(this.externalPrefs != null) {
            boolean result = this.externalPrefs.a_4();
            if(!result) {
                this.commit();
            }

            return result;
        } else {
            return false;
        }
    }

    /**
     * Each editor is created once and reused, so staged changes accumulate until commit. The
     * external editor is created only if the mount was writable at construction.
     */
    private void prepareEditors() {
        if(this.localEditor == null && this.localPrefs != null) {
            this.localEditor = this.localPrefs.edit();
        }

        if(this.externalWritable && this.externalEditor == null && this.externalPrefs != null) {
            this.externalEditor = this.externalPrefs.a();
        }

        this.b();
    }

    public void putString(String key, String value) {
        // Empty keys and "t" are ignored, so the sync timestamp is written only by commit; the
        // value is staged in each editor that exists and persists only on commit.
        if(!f.isEmpty(key) && !key.equals("t")) {
            this.prepareEditors();
            if(this.localEditor != null) {
                this.localEditor.putString(key, value);
            }

            if(this.externalEditor != null) {
                this.externalEditor.a(key, value);
            }

        }
    }

    public void remove(String key) {
        // The same key rule as putString applies to removals.
        if(!f.isEmpty(key) && !key.equals("t")) {
            this.prepareEditors();
            if(this.localEditor != null) {
                this.localEditor.remove(key);
            }

            if(this.externalEditor != null) {
                this.externalEditor.a(key);
            }

        }
    }

    public boolean commit() {
        long now = System.currentTimeMillis();
        boolean success = true;
        if(this.localEditor != null) {
            // Stamping "t" with the current time makes this copy win the next sync outside
            // local-only mode.
            if(!this.localOnly && this.localPrefs != null) {
                this.localEditor.putLong("t", now);
            }

            if(!this.localEditor.commit()) {
                success = false;
            }
        }

        // The private preferences are obtained again after the commit.
        if(this.localPrefs != null && this.mContext != null) {
            this.localPrefs = this.mContext.getSharedPreferences(this.prefName, 0);
        }

        // The storage state is checked again, since it may have changed since construction.
        String storageState = null;

        try {
            storageState = Environment.getExternalStorageState();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if(!f.isEmpty(storageState)) {
            if(storageState.equals("mounted")) {
                // If no store was opened (for example, storage was unmounted at construction), it
                // is opened now and synced whole: private over external normally, external over
                // private in local-only mode. A fresh external editor is then created.
                if(this.externalPrefs == null) {
                    d store = this.openExternalStorage(this.dirName);
                    if(store != null) {
                        this.externalPrefs = store.a(this.prefName, 0);
                        if(!this.localOnly) {
                            this.copy(this.localPrefs, this.externalPrefs);
                        } else {
                            this.copy(this.externalPrefs, this.localPrefs);
                        }

                        this.externalEditor = this.externalPrefs.a();
                    }
                } else if(this.externalEditor != null) {
                    // Either commit failing makes the result false.
                    success = this.externalEditor.commit()?success:false;
                }
            }

            // Because && binds tighter than ||, a mounted state always obtains the store again,
            // while a read-only one does so only when externalPrefs is already set.
            if(storageState.equals("mounted") || storageState.equals("mounted_ro") && this.externalPrefs != null) {
                try {
                    if(this.externalStorage != null) {
                        this.externalPrefs = this.externalStorage.a(this.prefName, 0);
                    }
                } catch (Exception ex) {
                    ;
                }
            }
        }

        return success;
    }

    /**
     * A non-empty private value wins; an empty stored string falls through to the external copy,
     * and "" is returned when neither copy is open.
     */
    public String getString(String key) {
        this.b();
        if(this.localPrefs != null) {
            String value = this.localPrefs.getString(key, "");
            if(!f.isEmpty(value)) {
                return value;
            }
        }

        return this.externalPrefs != null?this.externalPrefs.getString(key, ""):"";
    }
}

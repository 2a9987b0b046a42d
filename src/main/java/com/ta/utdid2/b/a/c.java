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
    private String a;
    private String b;

    private boolean c;
    private boolean d;
    private boolean e;

    private SharedPreferences a_4;
    private b a_5;

    private SharedPreferences.Editor a_6;
    private b.a a_7;

    private Context mContext;
    private d a_8;
    private boolean f_3;

    public c(Context context, String dirName, String prefName, boolean isMultiProcess, boolean localOnly) {
        this.a = "";
        this.b = "";
        this.c = false;
        this.d = false;
        this.e = false;
        this.a_4 = null;
        this.a_5 = null;
        this.a_6 = null;
        this.a_7 = null;
        this.mContext = null;
        this.a_8 = null;
        this.f_3 = false;

        this.c = isMultiProcess;
        this.f_3 = localOnly;
        this.a = prefName;
        this.b = dirName;
        this.mContext = context;
        long localTime = 0L;

        if(this.mContext != null) {
            this.a_4 = context.getSharedPreferences(prefName, 0);
            localTime = this.a_4.getLong("t", 0L);
        }

        String storageState = null;

        try {
            storageState = Environment.getExternalStorageState();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        long externalTime;
        if(f.isEmpty(storageState)) {
            this.e = false;
            this.d = false;
            externalTime = 0L;
        } else if(storageState.equals("mounted")) {
            this.e = true;
            this.d = true;
            externalTime = 0L;
        } else if(storageState.equals("mounted_ro")) {
            this.d = true;
            this.e = false;
            externalTime = 0L;
        } else {
            this.e = false;
            this.d = false;
            externalTime = 0L;
        }

        if((this.d || this.e) && this.mContext != null && !f.isEmpty(dirName)) {
            this.a_8 = this.a(dirName);
            if(this.a_8 != null) {
                try {
                    this.a_5 = this.a_8.a(prefName, 0);
                    externalTime = this.a_5.getLong("t", 0L);
                    if(!this.f_3) {
                        if(localTime > externalTime) {
                            this.a(this.a_4, this.a_5);
                            this.a_5 = this.a_8.a(prefName, 0);
                        } else if(localTime < externalTime) {
                            this.a(this.a_5, this.a_4);
                            this.a_4 = context.getSharedPreferences(prefName, 0);
                        } else if(localTime == externalTime) {
                            this.a(this.a_4, this.a_5);
                            this.a_5 = this.a_8.a(prefName, 0);
                        }
                    } else {
                        localTime = this.a_4.getLong("t2", 0L);

                        try {
                            externalTime = this.a_5.getLong("t2", 0L);
                            if(localTime < externalTime && localTime > 0L) {
                                this.a(this.a_4, this.a_5);
                                this.a_5 = this.a_8.a(prefName, 0);
                            } else if(localTime > externalTime && externalTime > 0L) {
                                this.a(this.a_5, this.a_4);
                                this.a_4 = context.getSharedPreferences(prefName, 0);
                            } else if(localTime == 0L && externalTime > 0L) {
                                this.a(this.a_5, this.a_4);
                                this.a_4 = context.getSharedPreferences(prefName, 0);
                            } else if(externalTime == 0L && localTime > 0L) {
                                this.a(this.a_4, this.a_5);
                                this.a_5 = this.a_8.a(prefName, 0);
                            } else if(localTime == externalTime) {
                                this.a(this.a_4, this.a_5);
                                this.a_5 = this.a_8.a(prefName, 0);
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

        if(localTime == externalTime && (localTime != 0L || externalTime != 0L)) {
            ;
        } else {
            long now = System.currentTimeMillis();
            if(!this.f_3 || this.f_3 && localTime == 0L && externalTime == 0L) {
                if(this.a_4 != null) {
                    SharedPreferences.Editor editor = this.a_4.edit();
                    editor.putLong("t2", now);
                    editor.commit();
                }

                try {
                    if(this.a_5 != null) {
                        b.a storeEditor = this.a_5.a();
                        storeEditor.a("t2", now);
                        storeEditor.commit();
                    }
                } catch (Exception ex) {
                    ;
                }
            }
        }

    }

    private d a(String dirName) {
        File dir = this.a_4(dirName);
        if(dir != null) {
            this.a_8 = new d(dir.getAbsolutePath());
            return this.a_8;
        } else {
            return null;
        }
    }

    private File a_4(String dirName) {
        File storageDir = Environment.getExternalStorageDirectory();
        if(storageDir != null) {
            File dir = new File(String.format("%s%s%s", new Object[]{storageDir.getAbsolutePath(), File.separator, dirName}));
            if(dir != null && !dir.exists()) {
                dir.mkdirs();
            }

            return dir;
        } else {
            return null;
        }
    }

    private void a(SharedPreferences source, b target) {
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

    private void a(b source, SharedPreferences target) {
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

    private boolean b() {
        if(this.a_5 != null) {
            boolean result = this.a_5.a_4();
            if(!result) {
                this.commit();
            }

            return result;
        } else {
            return false;
        }
    }

    private void b_4() {
        if(this.a_6 == null && this.a_4 != null) {
            this.a_6 = this.a_4.edit();
        }

        if(this.e && this.a_7 == null && this.a_5 != null) {
            this.a_7 = this.a_5.a();
        }

        this.b();
    }

    public void putString(String key, String value) {
        if(!f.isEmpty(key) && !key.equals("t")) {
            this.b_4();
            if(this.a_6 != null) {
                this.a_6.putString(key, value);
            }

            if(this.a_7 != null) {
                this.a_7.a(key, value);
            }

        }
    }

    public void remove(String key) {
        if(!f.isEmpty(key) && !key.equals("t")) {
            this.b_4();
            if(this.a_6 != null) {
                this.a_6.remove(key);
            }

            if(this.a_7 != null) {
                this.a_7.a(key);
            }

        }
    }

    public boolean commit() {
        long now = System.currentTimeMillis();
        boolean success = true;
        if(this.a_6 != null) {
            if(!this.f_3 && this.a_4 != null) {
                this.a_6.putLong("t", now);
            }

            if(!this.a_6.commit()) {
                success = false;
            }
        }

        if(this.a_4 != null && this.mContext != null) {
            this.a_4 = this.mContext.getSharedPreferences(this.a, 0);
        }

        String storageState = null;

        try {
            storageState = Environment.getExternalStorageState();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if(!f.isEmpty(storageState)) {
            if(storageState.equals("mounted")) {
                if(this.a_5 == null) {
                    d store = this.a(this.b);
                    if(store != null) {
                        this.a_5 = store.a(this.a, 0);
                        if(!this.f_3) {
                            this.a(this.a_4, this.a_5);
                        } else {
                            this.a(this.a_5, this.a_4);
                        }

                        this.a_7 = this.a_5.a();
                    }
                } else if(this.a_7 != null) {
                    success = this.a_7.commit()?success:false;
                }
            }

            if(storageState.equals("mounted") || storageState.equals("mounted_ro") && this.a_5 != null) {
                try {
                    if(this.a_8 != null) {
                        this.a_5 = this.a_8.a(this.a, 0);
                    }
                } catch (Exception ex) {
                    ;
                }
            }
        }

        return success;
    }

    public String getString(String key) {
        this.b();
        if(this.a_4 != null) {
            String value = this.a_4.getString(key, "");
            if(!f.isEmpty(value)) {
                return value;
            }
        }

        return this.a_5 != null?this.a_5.getString(key, ""):"";
    }
}

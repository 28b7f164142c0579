/*
 * Wraps one RMS record store for save data: the constructor opens it by name, creating it with ten
 * empty records if it is missing, so that setRecord later has record IDs to overwrite. readRecord
 * and writeRecord move raw bytes for a given record ID, while readSettings and writeSettings keep
 * ten ints in record 2. Failures are swallowed: reads give null or zeros and writes return false.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveStore {
    private RecordStore store = null;

    public SaveStore(String name) {
        if (this.store == null) {
            try {
                // Opening without create throws if the store is missing; the catch then creates it
                // and adds ten zero-length records, IDs 1 to 10 in a new store, since setRecord
                // can only replace records that exist.
                this.store = RecordStore.openRecordStore(name, false);
            }
            catch (Exception ex) {
                try {
                    this.store = RecordStore.openRecordStore(name, true);
                    for (int i = 0; i < 10; ++i) {
                        this.store.addRecord(null, 0, 0);
                    }
                }
                catch (Exception e1) {
                    System.out.println(new StringBuffer().append("RecordStore ERROR").append(e1).toString());
                }
            }
        }
    }

    /**
     * Returns the record's bytes, copied into an array sized by available() on the in-memory
     * stream, or null if getRecord throws, e.g. for an unknown ID.
     */
    public final byte[] readRecord(int slot) {
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        byte[] data = null;
        try {
            byte[] record = this.store.getRecord(slot);
            bais = new ByteArrayInputStream(record);
            dis = new DataInputStream(bais);
            data = new byte[dis.available()];
            dis.read(data);
        }
        catch (Exception ex) {
        }
        finally {
            try {
                bais.close();
                dis.close();
            }
            catch (Exception ex) {
            }
        }
        return data;
    }

    /**
     * Reads record 2 as ten big-endian ints; reading stops at the first int that fails and the
     * rest stay 0, so an empty record yields ten zeros.
     */
    public final int[] readSettings(int slot) {
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        int[] values = new int[10];
        try {
            byte[] record = this.store.getRecord(2);
            bais = new ByteArrayInputStream(record);
            dis = new DataInputStream(bais);
            for (int i = 0; i < values.length; ++i) {
                values[i] = dis.readInt();
            }
        }
        catch (Exception ex) {
        }
        finally {
            try {
                bais.close();
                dis.close();
            }
            catch (Exception ex) {
            }
        }
        return values;
    }

    /**
     * Replaces the record at slot with payload; returns false if setRecord or a null payload
     * throws, true otherwise.
     */
    public final boolean writeRecord(int slot, byte[] payload) {
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        boolean result = true;
        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            this.store.setRecord(slot, payload, 0, payload.length);
        }
        catch (Exception ex) {
            result = false;
        }
        finally {
            try {
                baos.close();
                dos.close();
            }
            catch (Exception ex) {
            }
        }
        return result;
    }

    /**
     * Each int becomes 4 bytes, so ten values make a 40-byte record 2 that readSettings reads back
     * in the same order.
     */
    public final boolean writeSettings(int slot, int[] values) {
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        boolean result = true;
        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            for (int i = 0; i < values.length; ++i) {
                dos.writeInt(values[i]);
            }
            byte[] payload = baos.toByteArray();
            this.store.setRecord(2, payload, 0, payload.length);
        }
        catch (Exception ex) {
            result = false;
        }
        finally {
            try {
                baos.close();
                dos.close();
            }
            catch (Exception ex) {
            }
        }
        return result;
    }
}

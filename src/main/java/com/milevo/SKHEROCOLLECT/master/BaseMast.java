/*
 * Turns one pipe-delimited string into a list of master records. The string is cut into rows of
 * maxCol values, and each row goes to a new instance of the caller's own runtime class, which
 * fills itself through initWithDataSepReader. A subclass must set maxCol before createMasterTable
 * is called.
 */
package com.milevo.SKHEROCOLLECT.master;

import android.util.Log;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public abstract class BaseMast extends RecvObject implements Serializable {

    private static final long serialVersionUID = -2726414462200529280L;

    /**
     * Columns per row; at zero the row count divides by zero, and createMasterTable logs and
     * rethrows the ArithmeticException.
     */
    protected int maxCol = 0;

    public abstract void initWithDataSepReader(String[] split);

    public ArrayList<? extends BaseMast> createMasterTable(String src) {
        SNGUtil.logD("createMasterTable:" + src);
        try {
            // Pipe-delimited values, grouped into rows of maxCol columns.
            String[] lineMast = src.split("\\|");
            // For example "a|b|c|d" with maxCol 2 gives two rows, {a,b} and {c,d}. The value count
            // must be a multiple of maxCol, or reads past the array throw; String.split also drops
            // trailing empty values.
            String[][] line = new String[lineMast.length / maxCol][maxCol];

            int index = 0;
            for (int i = 0; i < lineMast.length; ) {
                String[] value = new String[maxCol];
                for (int colIndex = 0; colIndex < maxCol; colIndex++, i++) {
                    // Interned so equal values across rows share one string instance.
                    value[colIndex] = new String(lineMast[i].toCharArray()).intern();
                }
                line[index] = value;
                index++;
            }

            ArrayList<BaseMast> retList = new ArrayList<>();
            for (int i = 0; i < line.length; i++) {
                BaseMast mast = createMasterSep(line[i]);
                retList.add(mast);
            }
            return retList;
        } catch (RuntimeException e) {
            Log.w("SKHEROCOLLECT", "createMasterTable error.", e);
            throw e;
        }
    }

    private BaseMast createMasterSep(String[] split) {
        try {
            // Needs an accessible no-argument constructor on the subclass; the new object, not
            // this one, receives the row.
            BaseMast mast = (BaseMast) this.getClass().newInstance();
            mast.initWithDataSepReader(split);
            return mast;
        } catch (IllegalAccessException e) {
            Log.w("SKHEROCOLLECT", "createMasterSep error.", e);
            throw new ApplicationException(e);
        } catch (InstantiationException e) {
            Log.w("SKHEROCOLLECT", "createMasterSep error.", e);
            throw new ApplicationException(e);
        }
    }

    @Override
    public void initWithRecvData(JSONObject jsonRecv) {
        // Records of this type are built from delimited text, so JSON input is rejected.
        throw new IllegalStateException();
    }
}

package com.gartatia.libraries.abstracts;

import java.io.Serializable;

/**
 * when serialize the data be transferred are converted into serialized data and then stored.
 * The transmission of data at the time of acceptance
 */
public class TransmitSerializables implements Serializable {
    /**
     * transmitData and key must hold Serializable values or null, or writing the intent extra
     * fails at runtime.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 传递的数据
     */
    public Object transmitData;

    public Object key;
}

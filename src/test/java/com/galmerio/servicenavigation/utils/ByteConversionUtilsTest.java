package com.galmerio.servicenavigation.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Serial numbers typed in full-width form are searched and sent in ASCII. */
public class ByteConversionUtilsTest {

    @Test
    public void fullWidthSerialBecomesAscii() {
        // as AIDiagnosisFragment does: upper-case first, then convert
        String typed = "\uff4c\uff56\uff58\uff11\uff12\uff13\u3000\uff0d\uff41b\u3042".toUpperCase();
        assertEquals("LVX123 -AB\u3042", ByteConversionUtils.FullWidthConversion(typed));
    }
}

/*
 * Checks that getDtdPrefix gives the DTD prefix both for a document and for a DTD URL string,
 * where it is the file name without .dtd.
 */
package Dtd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Cvt.TestDocument;

import org.junit.jupiter.api.Test;

class DTDVersionsTest {
    @Test
    void prefixOfTheDtdOfADocument() {
        assertEquals("TDoc", DTDVersions.getDtdPrefix(new TestDocument()));
        assertEquals("PDoc", DTDVersions.getDtdPrefix("file:/Dtd/PDoc.dtd"));
    }
}

/*
 * Tests AiAdminRequest.parse. A known first word, lower-cased, gives the type. The other words,
 * split on any whitespace, become the arguments.
 */
package com.kf.aiadmin.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class AiAdminRequestTest {

    @Test
    void typeIsTheFirstWordInLowerCaseAndArgsAreTheOtherWords() {
        // Upper case, a tab, and doubled or outer spaces must not change the split.
        AiAdminRequest request = AiAdminRequest.parse("  GIVE   Steve  diamond\t5 ");

        assertTrue(request.is("give"));
        assertEquals(List.of("Steve", "diamond", "5"), request.args());
        assertEquals("Steve diamond 5", request.argsToString());
    }

    @Test
    void anythingButAnActionIsUnknown() {
        for (String input : new String[] {"hello there", "!give Steve diamond", "", "   ", null}) {
            assertEquals("unknown", AiAdminRequest.parse(input).type(), String.valueOf(input));
        }
        assertEquals(List.of(), AiAdminRequest.parse(" ").args());
        // Input with an unknown type still keeps its words as arguments.
        assertEquals(List.of("hello", "there"), AiAdminRequest.parse("hello there").args());
    }
}

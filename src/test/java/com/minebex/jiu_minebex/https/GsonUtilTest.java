/*
 * Checks GsonUtil's JSON helpers on literal strings: judging validity, reading a document into an
 * NXClassLabel bean, and collecting one key from every object of an array.
 */
package com.minebex.jiu_minebex.https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.minebex.jiu_minebex.bean.NXClassLabel;
import java.util.List;
import org.junit.Test;

/** GsonUtil, through which the screens read the backend's answers. */
public class GsonUtilTest {

    @Test
    public void tellsGoodJsonFromBadAndReadsABeanOrNothing() {
        assertTrue(GsonUtil.isGoodJson("{\"status\":\"1001\"}"));
        assertFalse(GsonUtil.isGoodJson("{\"status\":"));
        assertNull("no answer, no bean", GsonUtil.jsonToBean(null, NXClassLabel.class));
        assertEquals("1001", GsonUtil.jsonToBean("{\"status\":\"1001\",\"message\":\"ok\"}", NXClassLabel.class).getStatus());
    }

    @Test
    public void collectsOneKeyOfEveryObjectOfAnArrayAsText() throws Exception {
        // The first object's key is " id " with spaces and still matches; the second has no id and
        // is skipped; the third's number 7 comes back as the text "7".
        List<?> ids = GsonUtil.getJsonArrayValuesByName(
                "[{\" id \":\"a1\",\"name\":\"x\"},{\"name\":\"y\"},{\"id\":7,\"sub\":[1,2]}]", "id");
        assertEquals(List.of("a1", "7"), ids);
    }
}

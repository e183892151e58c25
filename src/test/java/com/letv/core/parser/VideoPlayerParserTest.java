/*
 * Checks VideoPlayerParser.initialParse against a hand-built JSON answer. Each answer has a header
 * object and the shared BODY, which holds the video info, a video file with one mp4_350 stream,
 * and pay info. The tests read the parsed bean's video, stream and pay fields, and check that an
 * infos "level" key picks the descend stream. They also check that an answer without its header is
 * refused with JsonCanNotParseException.
 */
package com.letv.core.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.letv.core.bean.VideoPlayerBean;
import com.letv.core.network.volley.exception.JsonCanNotParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerParserTest {

    /**
     * BODY marks the video as paid (pay 1), but its payInfo values carry only isUserBought, so
     * status and ticket count fall to the parser's defaults.
     */
    private static final String BODY = "{\"videoInfo\":{\"vid\":3001,\"pid\":100,\"cid\":2,\"nameCn\":\"Blue Harbor 1\",\"pay\":1},"
            + "\"videofile\":{\"mmsid\":\"mms3001\",\"infos\":{\"mp4_350\":{\"mainUrl\":\"http://v/dispatch/3001\"}}},"
            + "\"payInfo\":{\"values\":{\"isUserBought\":0}}}";

    @Test
    public void readsVideoStreamsAndPayInfo() throws Exception {
        VideoPlayerBean bean = new VideoPlayerParser().initialParse("{\"header\":{\"status\":1,\"markid\":\"7\"},\"body\":" + BODY + "}");
        assertEquals(3001, bean.getVideo().getVid());
        assertEquals("mms3001", bean.getVideoFile().getMmsid());
        assertEquals("http://v/dispatch/3001", bean.getVideoFile().getMp4_350().getMainUrl());
        // infos holds only mp4_350, so the 1000 stream is absent and reads null.
        assertNull(bean.getVideoFile().getMp4_1000());
        // A paid video whose pay info has no status is not paid for (0); a missing ticket count reads -1.
        assertEquals(0, bean.getPayInfo().getStatus());
        assertEquals(-1, bean.getPayInfo().getTicketSize());
    }

    @Test
    public void theNamedLevelIsTheDescendStream() throws Exception {
        // The replace puts a level key naming mp4_350 and an extra mp4_180 stream at the front of
        // infos. The descend stream must then be the named mp4_350, not the newly added mp4_180.
        String body = BODY.replace("\"infos\":{", "\"infos\":{\"level\":\"mp4_350\",\"mp4_180\":{\"mainUrl\":\"http://v/180\"},");
        VideoPlayerBean bean = new VideoPlayerParser().initialParse("{\"header\":{\"status\":1},\"body\":" + body + "}");
        assertEquals("http://v/dispatch/3001", bean.getVideoFile().getDescendLevel().getMainUrl());
    }

    @Test(expected = JsonCanNotParseException.class)
    public void refusesAnAnswerWithoutHeader() throws Exception {
        // The same BODY without the header wrapper must fail to parse rather than give a bean.
        new VideoPlayerParser().initialParse("{\"body\":" + BODY + "}");
    }
}

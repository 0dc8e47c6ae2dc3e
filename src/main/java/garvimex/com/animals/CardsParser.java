/*
 * Turns a JSON document with a top-level "group" array into flash card groups. readStream drains
 * the stream into bytes and closes it. parse and findGroup both decode those bytes with the
 * platform default charset, build a JSONObject, and walk each group's "card" array, building a
 * FlashCard from its name, audio and image strings. parse returns the groups in file order, while
 * findGroup stops at the first group whose name matches. Each stream can be read only once, since
 * readStream closes it.
 */
package garvimex.com.animals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardsParser {

    /**
     * Copies the stream in 1024-byte chunks into a growing buffer. The finally block closes the
     * stream even when a read throws, so callers must not reuse the stream after this call.
     */
    private static byte[] readStream(InputStream inputStream) throws IOException {

        try {

            byte[] buffer = new byte[1024];
            int len ;
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

            // read returns -1 only at end of stream. A read of 0 bytes writes nothing and loops
            // again.
            while ((len = inputStream.read(buffer)) > -1) {

                byteBuffer.write(buffer, 0, len);

            }

             return  byteBuffer.toByteArray();

        }finally{

            if(inputStream!=null){
                inputStream.close();
            }

        }

    }

    public static List<FlashCardGroup> parse(InputStream file) throws IOException, JSONException {

        // new String(byte[]) decodes with the platform default charset, so non-ASCII names depend
        // on the device setting.
        String jsonString = new String(readStream(file));

        List<FlashCardGroup> groups = new ArrayList<>();

        JSONObject cards = new JSONObject(jsonString);

        JSONArray g = cards.getJSONArray("group");

        if (g != null) {

            for (int i = 0; i < g.length(); i++) {

                JSONObject group = g.getJSONObject(i);

                String name = group.getString("name");

                JSONArray cardArray = group.getJSONArray("card");

                // The group is created before its cards are read, and each card is appended in
                // array order.
                FlashCardGroup groupObj = new FlashCardGroup(name);

                if (cardArray != null) {

                    for (int j = 0; j < cardArray.length(); j++) {

                        JSONObject card = cardArray.getJSONObject(j);

                        String cardname = card.getString("name");

                        String audio = card.getString("audio");

                        String image = card.getString("image");

                        groupObj.addCard(new FlashCard(cardname, audio, image));

                    }

                    groups.add(groupObj);

                }

            }

        }

        return groups;

    }

    /**
     * Parses the whole file and fully builds each group before comparing its name, so groups ahead
     * of the match are built and then dropped. The comparison uses equals, so the match is exact
     * and case-sensitive. With duplicate names the first wins, and when nothing matches the result
     * is null.
     */
    public static FlashCardGroup findGroup(InputStream file,String groupName) throws JSONException, IOException {

        String jsonString = new String(readStream(file));

        JSONObject cards = new JSONObject(jsonString);

        JSONArray g = cards.getJSONArray("group");

        FlashCardGroup group = null;

        if (g != null) {

            for (int i = 0; i < g.length(); i++) {

                JSONObject groupObject = g.getJSONObject(i);

                String name = groupObject.getString("name");

                JSONArray cardArray = groupObject.getJSONArray("card");

                group = new FlashCardGroup(name);

                if (cardArray != null) {

                    for (int j = 0; j < cardArray.length(); j++) {

                        JSONObject card = cardArray.getJSONObject(j);

                        String cardname = card.getString("name");

                        String audio = card.getString("audio");

                        String image = card.getString("image");

                        group.addCard(new FlashCard(cardname, audio, image));

                    }

                    if(name.equals(groupName)){
                        return group;
                    }
                }
            }
        }
        return  null;
    }

}

package belralio.voice.host.translater.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;

public class Translator {
    public String getTranslatedText(String langFrom, String langTo, String text) throws Exception {
        return callUrlAndParseResult(langFrom, langTo, text);
    }

    private String callUrlAndParseResult(String langFrom, String langTo, String word) throws Exception {
        // Only the text is URL-encoded, so langFrom and langTo must already be plain codes such as
        // "en".
        // The system property translator.url points the requests at another server, such as the
        // stand-in of stubs/.
        String url = System.getProperty("translator.url", "https://translate.googleapis.com") + "/translate_a/single?" +
                "client=gtx&" +
                "sl=" + langFrom +
                "&tl=" + langTo + "&dt=t&q=" + URLEncoder.encode(word, "UTF-8");

        URL obj = new URL(url);
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();

        con.setRequestProperty("User-Agent", "Mozilla/5.0");
        // An error status makes getInputStream throw, so failures reach the caller as exceptions.
        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
        String inputLine;
        StringBuffer response = new StringBuffer();
        try {
            while ((inputLine = in.readLine()) != null) response.append(inputLine);
        } finally {
            in.close();
            con.disconnect();
        }
        return parseResult(response.toString());
    }

    // Joins the translated text of every segment held in the first element of the response
    private String parseResult(String inputJson) throws Exception {
        JSONArray jsonArray = new JSONArray(inputJson);
        // For example, [[["Salut. ","Hi. "],["Ça va","How are you"]]] gives "Salut. Ça va".
        jsonArray = (JSONArray) jsonArray.get(0);
        String result = "";
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONArray jsonArray2 = (JSONArray) jsonArray.get(i);
            result = result + jsonArray2.get(0).toString();
        }
        return result;
    }
}

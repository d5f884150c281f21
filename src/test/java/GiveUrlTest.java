/*
 * Calls each applet's public giveURL by reflection on four applets. An http link comes back as
 * given, the user part of an ftp link before the @ is URL-encoded, and any other link is resolved
 * against the code base.
 */
import static org.junit.Assert.assertEquals;

import java.applet.Applet;
import org.junit.Test;

public class GiveUrlTest extends PageFixture {

  @Test public void httpStaysFtpIsEncodedWithItsAtAndOthersFollowTheCodeBase() throws Exception {
    for (String code : new String[] {"Scrolling", "ButtonLink", "ImageLight", "Protect"}) {
      TestPage page = least(code);
      Applet applet = page.open();
      assertEquals(code, "http://www.example.org/a.html", giveURL(applet, "http://www.example.org/a.html"));
      // The colon becomes %3A and the space becomes +, while the @ and the host are kept.
      assertEquals(code, "ftp://user%3Apass+word@ftp.example.org", giveURL(applet, "ftp://user:pass word@ftp.example.org"));
      assertEquals(code, "ftp://user%3Apw@ftp.example.org:21/pub/a.txt", giveURL(applet, "ftp://user:pw@ftp.example.org:21/pub/a.txt"));
      assertEquals(code, page.getCodeBase() + "docs/a.html", giveURL(applet, "docs/a.html"));
    }
  }

  static String giveURL(Applet applet, String link) throws Exception {
    return String.valueOf(applet.getClass().getMethod("giveURL", String.class).invoke(applet, link));
  }
}

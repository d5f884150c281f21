/*
 * With debug set, a missing registration_code, a wrong one or a wrong reg_domain makes each applet
 * open its own fixed page in _blank while it opens. Without debug, nothing is opened.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RegistrationTest extends PageFixture {
  /**
   * Opens a least page with the given parameters and returns every link the host was asked to
   * show.
   */
  String shown(String code, String... params) throws Exception {
    TestPage page = least(code, params);
    page.open();
    return page.shown.toString();
  }

  @Test public void withDebugAMissingOrWrongCodeOrDomainOpensTheVendorPage() throws Exception {
    String[][] vendors = {{"Scrolling", "http://www.nimbusworks.example"}, {"ButtonLink", "http://www.acmeapplets.example"},
        {"ImageLight", "http://www.applet-vendor.example"}, {"Protect", "http://www.applet-vendor.example"}};
    for (String[] vendor : vendors) {
      String expected = "[" + vendor[1] + " _blank]";
      assertEquals(vendor[0], expected, shown(vendor[0], "debug", "yes"));
      assertEquals(vendor[0], expected, shown(vendor[0], "debug", "yes", "registration_code", "wrong"));
      assertEquals(vendor[0], expected, shown(vendor[0], "debug", "yes", "reg_domain", "wrong"));
      assertEquals(vendor[0], "[]", shown(vendor[0]));
    }
  }
}

/*
 * Tests AccessPageWriter's add-user, access-input, completed and user-list pages and its CSV
 * lines, then a UserXmlWriter to UserXmlHandler round trip. registration() builds a fixture with a
 * text field and a dropdown that has two options and a default. It adds a title, a top message and
 * one renderer. writer() wraps the fixture in a Context at scale 2.
 */
package app.access.user;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import app.json.JsonParser;
import core.Context;
import core.Request;
import model.Message;
import model.Registration;
import model.RegistrationMode;
import style.FieldRenderer;

public class AccessPageWriterTest {

    /**
     * mode may be null. The settings text is parsed as JSON and handed to the Registration.
     */
    private static Registration registration(RegistrationMode mode, String settings) {
        Registration registration = new Registration(mode, new JsonParser().parse(settings));
        FormField name = new FormField("name", FieldType.TEXT, new Message("Name", "Your name ?"));
        FormField country = new FormField("country", FieldType.DROPDOWN_LIST, new Message("Country", "Country"));

        country.getOptions().add(new FieldOption(new Message("fr", "France"), "FR"));
        country.getOptions().add(new FieldOption(new Message("de", "Germany"), "DE"));
        // DE is expected to be the selected option, unless a placeholder takes over the selection
        // (413).
        country.setDefaultValue("DE");
        registration.getFields().add(name);
        registration.getFields().add(country);
        registration.getMessages().add(new Message("Access_Add_User_Title", "Welcome !"));
        // The empty middle line is expected to come out as a blank-line div between the two text
        // lines.
        registration.getMessages().add(new Message("Access_Add_User_Message_Top", "Line one\n\nLine two"));
        // 4dp is expected to be written as 8px (400), because the Request at 390 carries a scale
        // of 2f.
        registration.getRenderers().add(new FieldRenderer("input", Map.of("margin", "4dp")));
        return registration;
    }

    private static AccessPageWriter writer(Registration registration) {
        return new AccessPageWriter(new Context(new Request(registration, 360, 2f), "1.2"));
    }

    @Test
    public void rendersTheAddUserPageFromTwoFieldsOneADropdown() {
        String html = writer(registration(null, "{\"register-allow-skip\": true, \"top-image\": \"top.png\"}")).renderAddUserPage();

        // The space before "!" is expected to become &nbsp;, so the mark is never wrapped onto a
        // line by itself.
        assertTrue(html, html.contains("<div class=\"title\">Welcome&nbsp;!</div>"));
        assertTrue(html.contains("<div class=\"text-line\">Line one</div>\n<div class=\"blank-line\">&nbsp;</div>\n<div class=\"text-line\">Line two</div>"));
        assertTrue(html.contains("src=\"images/top.png\""));
        assertTrue(html.contains("input { margin: 8px; }"));
        // The field name "name" gives both the input's name and its id, "input-name". A new user
        // starts with an empty value.
        assertTrue(html.contains("<input type=\"text\" class=\"user-detail-input\" name=\"input-name\" id=\"input-name\" autocomplete=\"off\" value=\"\">"));
        assertTrue(html.contains("<div class=\"user-detail-title\">Your name&nbsp;?</div>"));
        assertTrue(html.contains("<option value=\"DE\" selected>Germany</option>"));
        assertTrue(html.contains("<option value=\"FR\">France</option>"));
        // With no mode and register-allow-skip true, a skip button is shown and no device-id input
        // is shown.
        assertTrue(html.contains("id=\"skip-button\""));
        assertFalse(html.contains("input-device-id"));
    }

    @Test
    public void codeRequiredAddsTheDeviceIdAndForbidsSkipAndAPlaceholderHoldsTheSelection() {
        Registration registration = registration(RegistrationMode.CODE_REQUIRED, "{\"register-allow-skip\": true}");

        // A placeholder adds an empty option that is disabled, hidden and selected, so DE loses
        // its selected mark (419).
        registration.getFields().getField("country").setPlaceholder(true);
        String html = writer(registration).renderAddUserPage();

        assertTrue(html.contains("id=\"input-device-id\""));
        // CODE_REQUIRED removes the skip button, even though the settings allow skipping.
        assertFalse(html.contains("skip-button"));
        assertTrue(html.contains("<option value=\"\" disabled hidden selected>"));
        assertTrue(html.contains("<option value=\"DE\">Germany</option>"));
        assertTrue(html.contains("updatePlaceholderStyle"));
        // The device id "123456" is shown in groups of two: "12 34 56".
        assertTrue(writer(registration).renderAccessInputPage("123456").contains("<span class=\"device-id\">12 34 56</span>"));
    }

    @Test
    public void fillsTheCompletedMessageAndListsAndExportsUsersWithAnEmptyField() {
        Registration registration = registration(null, "{}");

        // %name% is filled from the user's name detail. The test checks that "$1" stays literal in
        // the result.
        registration.getMessages().add(new Message("Access_Registration_Completed_Message", "Thanks %name%, $1"));
        UserList users = new UserList();
        UserData user = users.addUser();

        user.addDetail("name", "A&B, Ltd");
        user.addDetail("country", "");
        user.setDate(new GregorianCalendar(2026, Calendar.MARCH, 4, 5, 6, 7).getTime());

        // The filled-in name is HTML-escaped, so & becomes &amp;.
        assertTrue(writer(registration).renderRegistrationCompletedPage(user).contains("Thanks A&amp;B, Ltd, $1"));
        String list = writer(registration).renderUserListPage(users);

        assertTrue(list.contains("<div class=\"user-detail\">A&amp;B, Ltd</div>"));
        // The list shows exactly one user-detail div, so the empty country value is left out.
        assertEquals(1, list.split("user-detail\"").length - 1);
        // In CSV, the value that contains a comma is quoted and is not HTML-escaped. The empty
        // value is left blank between commas, and the date is written as yyyy-MM-dd HH:mm:ss.
        assertEquals(List.of("\"A&B, Ltd\",,2026-03-04 05:06:07"), writer(registration).toCsvLines(users));
    }

    @Test
    public void writesTheUsersOfOneDayAndReadsThemBack() throws Exception {
        Date day = new GregorianCalendar(2026, Calendar.MARCH, 4, 10, 0, 0).getTime();
        UserList users = new UserList();
        UserData today = users.addUser();
        UserData other = users.addUser();

        today.setDate(day);
        today.addDetail("name", "Ann \"<&>\"");
        other.setDate(new GregorianCalendar(2026, Calendar.MARCH, 5, 10, 0, 0).getTime());
        other.addDetail("name", "Bob");

        // Only the users dated on day's date are written. other, dated the next day, is dropped,
        // so one user is read back (465).
        String xml = new UserXmlWriter().toXml(users, day);
        UserList read = new UserList();
        UserXmlHandler handler = new UserXmlHandler();

        // The handler needs its target list before parsing begins.
        handler.setUsers(read);
        javax.xml.parsers.SAXParserFactory.newInstance().newSAXParser()
                .parse(new java.io.ByteArrayInputStream(xml.getBytes("UTF-8")), handler);

        // The file name is "u-" plus the day as yyyy-MM-dd plus ".xml".
        assertEquals("u-2026-03-04.xml", UserXmlWriter.fileNameFor(day));
        assertEquals(1, read.size());
        assertEquals(day, read.get(0).getDate());
        // Quotes, <, & and > in a detail survive the write and the read unchanged.
        assertEquals("Ann \"<&>\"", read.get(0).getDetails().getValue("name"));
    }
}

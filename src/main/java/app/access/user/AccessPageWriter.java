/*
 * Builds the HTML pages of a user registration and access-code flow, plus a list of registered
 * users and its CSV form. Each public render method writes one page in a fixed sequence: document
 * start, head, styles, title bar, body content, then closing, and returns toHtml(). Page content
 * comes from the current request's Registration. Its messages supply titles and texts, and its
 * fields drive the input controls. Its mode and settings decide whether a device id input and a
 * skip button appear. Message texts pass through formatText and are written as one div per line.
 */
package app.access.user;

import model.Message;
import model.Registration;
import model.RegistrationMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.StringUtils;

import core.Context;
import core.Request;
import style.FieldRenderer;
import style.RenderMode;
import output.PageWriter;
import output.Section;

public class AccessPageWriter extends PageWriter
  {
  /**
   * Captured once per writer and used only by formatDate, so dates on the list page follow the
   * JVM's default locale, while the CSV export uses a fixed US pattern.
   */
  private final Locale locale = Locale.getDefault();

  public AccessPageWriter (Context context)
    {
    super(context, Section.APP);
    }

  /**
   * Relative image name used as the img src of both share icons, on the access-input page and the
   * show-code page.
   */
  private String getShareIconName()
  // Returns the name of the share icon.
    {
    return "ic_share_24_black.png";
    }

  /**
   * Only a dropdown with a placeholder counts, because only it needs the placeholder-style script
   * that writeScripts emits; dropdowns without a placeholder leave this false.
   */
  private boolean hasDropdownList (Registration reg)
  // Returns true if registration contains a dropdown field with placeholder.
    {
      for (FormField field : reg.getFields())
        {
        if (field.getType() == FieldType.DROPDOWN_LIST && field.hasPlaceholder()) return true;
        }
      return false;
    }

  private boolean isCodeRequired (Registration reg)
  // Returns true if device code is required.
    {
    return reg.getMode() == RegistrationMode.CODE_REQUIRED;
    }

  /**
   * Code-required mode overrides the register-allow-skip setting, so a registration that needs a
   * device code is never skippable.
   */
  private boolean allowsSkip (Registration reg)
  // Returns true if registration is allowed to be skipped, false otherwise.
    {
    if (isCodeRequired(reg)) return false;
    return reg.getSettings().getBoolean ("register-allow-skip");
    }

  /**
   * Replaces each %code% marker with the escaped value of the user's detail with that code. The
   * pattern is non-greedy, so "Hi %name%, id %id%" yields two markers, name and id, rather than
   * one marker spanning both. A lone % with no closing partner matches nothing and stays as
   * written. appendReplacement copies the text between matches, and appendTail adds the rest after
   * the last match.
   */
  private String fillTemplate (String template, UserData user)
  // Fills output template with user data.
    {
    Pattern p = Pattern.compile ("%(.+?)%");
    Matcher m = p.matcher (template);
    StringBuffer sb = new StringBuffer (template.length());
      while (m.find())
        {
        String code = m.group(1);
        // Values are attribute-escaped and then quoted with quoteReplacement, so "$" or "\" in
        // user data is copied literally instead of being read as a group reference. A value A&B
        // becomes A&amp;B.
        m.appendReplacement(sb, Matcher.quoteReplacement (escapeAttribute (user.getDetails().getValue (code))));
        }
    m.appendTail (sb);
    return sb.toString();
    }

  /**
   * The box is ticked only when the stored value is exactly "yes", the same value the input
   * submits when ticked; any other value, including empty, leaves it unticked. The label wraps the
   * input so that clicking the title toggles the box, and the description follows outside the
   * label.
   */
  private void writeCheckboxField (FormField field, String value)
  // Writes tags for checkbox field.
    {
    String fieldName = "input-" + field.getCode();
    String title = field.getTitle().getText();
    String checked = "yes".equals (value) ? " checked" : "";
    writeLine("<label class=\"user-detail-checkbox\" for=\"" + fieldName + "\">");
    writeLine("  <input type=\"checkbox\" class=\"user-detail-checkbox\" name=\"" + fieldName + "\" id=\"" + fieldName + "\" value=\"yes\"" + checked + ">");
    writeLine("  <span>" + formatText (title) + "</span>");
    writeLine("</label>");
    if (field.hasDescription())
      {
      writeLine(divBlock ("user-detail-description", formatText(field.getDescription().getText())));
      }
    }

  private void writeStyles()
  // Writes additional style definitions.
    {
    Context context = getContext();
    Request request = context.getRequest();
    Registration reg = request.getRegistration();
    StringBuilder sb = new StringBuilder();
      // Each renderer returns one CSS line for the request's display width and density, and the
      // same StringBuilder is handed to every call. These lines come before the fixed rules below.
      for (FieldRenderer renderer : reg.getRenderers())
        {
        String cssLine = renderer.render (request.getDisplayWidth(), request.getDisplayDensity(),
          RenderMode.SINGLE_LINE, sb);
        writeLine (cssLine);
        }
    writeLine ("input, select, button { font-family: inherit; }");
    writeLine ("div.device-id-block { }");
    writeLine (".share-icon-float-right { float: right; overflow:hidden; }");
    }

  private void writeDeviceShareScript()
  // Writes script that is needed for share function on the 'Access_Input' page.
    {
    writeLine("function onShareDeviceId() {");
    writeLine("    window.location.href = 'SHARE';");
    writeLine("}");
    }

  private void writeScripts (Registration reg)
  // Writes script for skip registration and other event handlers.
    {
    // The click handler is attached right after its function is defined. It finds skip-button
    // because the whole script is written after the form, and the form contains that button under
    // the same allowsSkip condition.
    if (allowsSkip (reg))
      {
      writeLine("function onSkipRegistration() {");
      writeLine("    window.location.href = 'SKIP';");
      writeLine("}");
      writeLine("document.getElementById(\"skip-button\").addEventListener(\"click\", onSkipRegistration);");
      }
    if (hasDropdownList(reg))
      {
      // Function to make sure the placeholder style is always set and updated on changes also if value is restored
      // on return to the form.
      writeLine("function updatePlaceholderStyle(list) {");
      // The placeholder option written by writeFields has the value "", so an empty value means
      // the placeholder is showing; the boolean form of toggle adds or removes the class to match.
      writeLine("    list.classList.toggle(\"placeholder-shown\", list.value === \"\");");
      writeLine("}");

      // Code to update for each field with options initially and on future changes.
      writeLine("document.querySelectorAll(\"select.user-detail-list\").forEach(function(list) {");
      writeLine("    updatePlaceholderStyle(list);");
      writeLine("    list.addEventListener(\"change\", function() { updatePlaceholderStyle(list); });");
      writeLine("});");
      }
    }

  private void writeAccessShareScript()
  // Writes script that is needed for share function on the 'Access_Show_Code' page.
    {
    writeLine("function onShareAccessCode() {");
    writeLine("    window.location.href = 'SHARE';");
    writeLine("}");
    }

  /**
   * With a null lookup every value stays empty, so the add-user page shows blank fields. A lookup
   * prefills text inputs, the checkbox state and the dropdown choice from values keyed by field
   * code. Each control's name and id are "input-" plus the field code.
   */
  private void writeFields (FieldList fields, ValueLookup valueLookup)
  // Writes data entry fields.
    {
      for (FormField field : fields)
        {
        String value = "";
        if (valueLookup != null)
          {
          value = valueLookup.getValue(field.getCode());
          }
        if (field.getType() == FieldType.CHECKBOX)
          {
          writeCheckboxField (field, value);
          }
        else
          {
          String title = formatText (field.getTitle().getText());
          writeLine(divBlock ("user-detail-title", title));
          if (field.hasDescription())
            {
            writeLine(divBlock ("user-detail-description", formatText (field.getDescription().getText())));
            }
          String fieldName = "input-" + field.getCode();
          String inputType = field.getType().getInputType();
          writeLine("<span class=\"input-field\">");
          switch (field.getType())
            {
            case TEXT:
            case NUMBER:
            case EMAIL_ADDRESS:
            case TELEPHONE_NUMBER:
            case URL:
              // The value is escaped because it sits inside a double-quoted attribute;
              // autocomplete off stops the browser from offering earlier entries.
              writeLine("  <input type=\"" + inputType + "\" class=\"user-detail-input\" name=\"" + fieldName + "\" id=\"" + fieldName + "\" autocomplete=\"off\" value=\"" + escapeAttribute (value) + "\">");
              break;
            case DROPDOWN_LIST:
              writeLine("  <select class=\"user-detail-list\" name=\"" + fieldName + "\" id=\"" + fieldName + "\">");
              if (field.hasPlaceholder())
                {
                // The field's own placeholder text wins over the generic User_Select_Option label.
                // The placeholder option has the value "" and is disabled and hidden, and it is
                // selected only when there is no value, so the prompt shows but cannot be picked
                // again.
                String placeholder = field.hasPlaceholderText() ? field.getPlaceholderText().getText() : label("User_Select_Option");
                writeLine("    <option value=\"\" disabled hidden" + (StringUtils.isEmpty(value) ? " selected" : "") +">" + formatText (placeholder) + "</option>");
                }
                for (FieldOption option : field.getOptions())
                  {
                  String optionText = option.getLabel().getText();
                  String optionValue = option.getValue();
                  String selectedTag = "";
                  // A non-empty value selects the option with an equal value. With no value, the
                  // default is selected only when there is no placeholder, because otherwise the
                  // placeholder is the selected entry. With options a and b and default b, the
                  // value "a" selects a, and "" selects b without a placeholder, or the
                  // placeholder when there is one.
                  if (StringUtils.isNotEmpty (value)) 
                    {
                    if (value.equals (optionValue)) selectedTag = " selected";
                    }
                  else
                    {
                    if (!field.hasPlaceholder() && optionValue.equals (field.getDefaultValue())) selectedTag = " selected";
                    }                    
                    writeLine("    <option value=\"" + escapeAttribute (optionValue) + "\"" + selectedTag + ">" + formatText (optionText) + "</option>");
                  }
              writeLine("  </select>");
              break;
              }
            writeLine("</span>");
            }
          }
      }

  /**
   * A missing message or empty text writes nothing, not even the wrapping div. Otherwise the text
   * is split into lines and each line becomes a text-line div.
   */
  private void writeMessage (Registration registration, String id, String cssClass)
  // Writes top or bottom message with optional markup lines.
    {
    Message message = registration.getMessages().find(id);
    String text = message != null ? message.getText() : "";
      if (StringUtils.isNotEmpty(text))
        {
      writeLine("<div class=\"" + cssClass + "\">");
      for (String output : StringUtils.splitIntoLines(splitLines (text, "")))
        {
        if (StringUtils.isEmpty(output))
          {
          // Empty lines still get a div with &nbsp; so they keep a line's height.
          writeLine("<div class=\"blank-line\">&nbsp;</div>");
          }  
        else
          {
          writeLine("<div class=\"text-line\">" + formatText (output) + "</div>");
          }
        }
      writeLine("</div>");
        }
    }

  private static String formatText (String text)
  // Returns formatted text.
    {
    // Puts a non-breaking space before ?, ! and : so the sign cannot wrap onto a line by itself.
    // For example, "Bonjour !" becomes "Bonjour&nbsp;!". Only one space directly before the sign
    // is replaced.
    return text.replace (" ?","&nbsp;?")
               .replace (" !", "&nbsp;!")
               .replace (" :", "&nbsp;:");
    }

  private static String escapeAttribute (String value)
  // Returns string where special characters in value are replaced by character references.
    {
    // & must be replaced first; otherwise the & in the references added afterwards would be
    // escaped a second time. For example, a"<b becomes a&quot;&lt;b. Single quotes are kept, so
    // results belong only in double-quoted attributes.
    return StringUtils.emptyIfNull (value).replace ("&", "&amp;").replace ("\"", "&quot;").replace ("<", "&lt;").replace (">", "&gt;");
    }

  /**
   * With the writer's locale this gives day, the abbreviated month name in that locale, year, a
   * bar, then the 24-hour time.
   */
  private String formatDate (Date date)
  // Returns formatted registration date.
    {
    SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy | HH:mm", locale);
    return df.format (date);
    }

  /**
   * Builds the sign-up form with no prefilled values. In code-required mode a device-id input is
   * added and the submit button reads Button_Submit instead of Button_Sign_Up. With skipping
   * allowed, both buttons use the button2 style; otherwise the lone submit button uses button1.
   * The form has no action, so it submits to the current address, and the hidden form-id marks it
   * as add-user.
   */
  public String renderAddUserPage()
  // Writes Web page for user registration.
    {
    Registration reg = getContext().getRequest().getRegistration();
    startDocument();
    writeHead();
    writeMeta();
    writeBaseStyle();
    writeCommon();
    writeStyles();
    writeBodyStart();
    writeTitleBar();
    openBody("user-add");
    String imageName = reg.getSettings().getString("top-image");
    // A top image is shown only when the top-image setting is non-empty; imageUrl turns the name
    // into the src.
    if (StringUtils.isNotEmpty(imageName)) writeLine("<div class=\"image-block\"><img class=\"top-image\" src=\"" + imageUrl(imageName) + "\" /></div>");
    Message titleMessage = reg.getMessages().find("Access_Add_User_Title");
    String title = titleMessage != null ? titleMessage.getText() : "";
    // Unlike the other pages, the title div is written even when the message is missing, and it
    // then holds an empty string.
    writeLine(divBlock ("title", formatText (title)));
    writeMessage (reg, "Access_Add_User_Message_Top", "message-top");
    writeLine("<div class=\"input-form\">");
    writeLine("<form>");
    writeLine("<input type=\"hidden\" name=\"form-id\" value=\"add-user\">");
    writeFields (reg.getFields(), null);
    if (isCodeRequired (reg))
      {
      writeLine(divBlock ("user-detail-title", label("Security_Device_Id")));
      writeLine("<span class=\"input-field\">");
      writeLine("<input type=\"text\" name=\"device-id\" id=\"input-device-id\" autocomplete=\"off\">");
      writeLine("</span>");
      }
    writeMessage (reg, "Access_Add_User_Message_Bottom", "message-bottom");
    String submitId = isCodeRequired (reg) ? "Button_Submit" : "Button_Sign_Up";
    boolean skip = allowsSkip (reg);
    String styleName = skip ? "button2" : "button1";
    writeLine("");
    writeLine("<div class=\"button-block-center\">");
    if (skip) writeLine("  <button type=\"button\" id=\"skip-button\" class=\"" + styleName + "\">" + label("Button_Skip") + "</button>");
    writeLine("  <button type=\"submit\" id=\"submit-button\" class=\"" + styleName + "\">" + label(submitId) + "</button>");
    writeLine("</div>");
    writeLine("</form>");
    writeLine("</div>");
    // Scripts follow the form so the elements they look up already exist when they run.
    writeLine("<script>");
    writeScripts (reg);
    writeLine("</script>");
    closeBody();
    closeDocument();
    return toHtml();
    }

  public String renderAccessInputPage (String accessCode)
  // Writes Web page for entry of access code and additional information like the device Id.
    {
    Registration reg = getContext().getRequest().getRegistration();
    startDocument();
    writeHead();
    writeMeta();
    writeBaseStyle();
    writeCommon();
    writeStyles();
    writeBodyStart();
    writeTitleBar();
    openBody("user-access");
    String imageName = reg.getSettings().getString("top-image");
    if (StringUtils.isNotEmpty(imageName)) writeLine("<div class=\"image-block\"><img class=\"top-image\" src=\"" + imageUrl(imageName) + "\" /></div>");
    Message titleMessage = reg.getMessages().find("Access_Input_Title");
    String title = titleMessage != null ? titleMessage.getText() : "";
      if (StringUtils.isNotEmpty(title))
        {
      writeLine("<div class=\"title\">" + formatText (title) + "</div>");
        }
    // The access code is shown grouped as the device id, and an empty code shows an empty device
    // id.
    String deviceId = StringUtils.isNotEmpty(accessCode) ? StringUtils.formatInGroups(accessCode, 2) : "";
    Message infoMessage = reg.getMessages().find("Access_Input_Info");
    // Without an Access_Input_Info message the template is just the marker, so the page shows the
    // device-id block alone. The marker is replaced by the share icon, floated right, followed by
    // the grouped code, and clicking the icon runs onShareDeviceId.
    String deviceIdInfo = infoMessage != null ? infoMessage.getText() : "%device-id%";
    deviceIdInfo = deviceIdInfo.replace ("%device-id%", 
                                         blockStart("device-id-block")   +         
                                         blockStart ("share-icon-float-right") +         
                                         "<span onclick=\"onShareDeviceId()\"><img src=\"" + getShareIconName() + "\" /></span>" + lineBreak() +
                                         "<span class=\"device-id\">" + deviceId + "</span>" + lineBreak());
      // As in writeMessage, each line of the filled text becomes its own div, and an empty line
      // becomes a blank-line div.
      for (String output : StringUtils.splitIntoLines(splitLines (deviceIdInfo, "")))
        {
        if (StringUtils.isEmpty(output))
          {
          writeLine("<div class=\"blank-line\">&nbsp;</div>");
          }  
        else
          {
          writeLine("<div class=\"text-line\">" + formatText(output) + "</div>");
          }
        }
    writeLine("<div class=\"input-form\">");
    writeLine("<form>");
    // A numeric input submitted as parameter code to the current address, since the form has no
    // action.
    writeLine("<div><span class=\"input-field\"><input type=\"number\" name=\"code\" id=\"input-access-code\"></span></div>");
    writeLine("<div class=\"button-block-center\"><button type=\"submit\" id=\"submit-button\" class=\"button1\">" + label("Button_Submit") + "</button></div>");
    writeLine("</form>");
    writeLine("</div>");
    writeLine("<div class=\"app-version\">" + getContext().getAppVersion() + "</div>");
    writeLine("<script>");
    writeDeviceShareScript();
    writeLine("</script>");
    closeBody();
    closeDocument();
    return toHtml();
    }

  public String renderRegistrationCompletedPage (UserData user)
  // Writes Web page to confirm registration.
    {
    Registration reg = getContext().getRequest().getRegistration();
    startDocument();
    writeHead();
    writeMeta();
    writeBaseStyle();
    writeCommon();
    writeStyles();
    writeBodyStart();
    writeTitleBar();
    openBody("user-registered");
    String imageName = reg.getSettings().getString("top-image");
    if (StringUtils.isNotEmpty(imageName)) writeLine("<div class=\"image-block\"><img class=\"top-image\" src=\"" + imageUrl(imageName) + "\" /></div>");
    Message titleMessage = reg.getMessages().find("Access_Registration_Completed_Title");
    String title = titleMessage != null ? titleMessage.getText() : "";
      if (StringUtils.isNotEmpty(title))
        {
      writeLine("<div class=\"title\">" + formatText (title) + "</div>");
        }
    Message messageMessage = reg.getMessages().find("Access_Registration_Completed_Message");
    String message = messageMessage != null ? messageMessage.getText() : "";
      // With a null user the message is written unfilled, so its %code% markers appear as plain
      // text. Values are filled in before formatText runs, so its punctuation spacing applies to
      // the inserted values too.
      if (user != null)
        {
        message = fillTemplate (message, user);
        }
      for (String output : StringUtils.splitIntoLines(splitLines (message, "")))
        {
        if (StringUtils.isEmpty(output))
          {
          writeLine("<div class=\"blank-line\">&nbsp;</div>");
          }  
        else
          {
          writeLine("<div class=\"text-line\">" + formatText (output) + "</div>");
          }
        }
    writeLine("<div class=\"input-form\">");
    writeLine("<form>");
    // The start button submits a form with no fields and no hidden form-id.
    writeLine("<div class=\"button-block-center\"><button class=\"button1\" type=\"submit\" id=\"start-button\">" + label("Button_Start") + "</button></div>");
    writeLine("</form>");
    writeLine("</div>");
    closeBody();
    closeDocument();
    return toHtml();
    }

  public String renderShowCodePage (String accessCode)
  // Writes Web page with access code for sharing it with other users.
    {
    Registration reg = getContext().getRequest().getRegistration();
    startDocument();
    writeHead();
    writeMeta();
    writeBaseStyle();
    writeCommon();
    writeStyles();
    writeBodyStart();
    writeTitleBar();
    openBody("user-access");
    Message titleMessage = reg.getMessages().find("Access_Show_Code_Title");
    String title = titleMessage != null ? titleMessage.getText() : "";
    writeLine("<div class=\"title\">" + formatText (title) + "</div>");
    // Same marker technique as the access-input page, using %access-code% and onShareAccessCode.
    // The code is grouped the same way but is shown with the access-code class, and the title div
    // is written even when the title is empty.
    String groupedCode = StringUtils.formatInGroups(accessCode, 2);
    Message messageMessage = reg.getMessages().find("Access_Show_Code_Message");
    String message = messageMessage != null ? messageMessage.getText() : "%access-code%";
    message = message.replace ("%access-code%",blockStart("") +         
                                               blockStart ("share-icon-float-right") +         
                                               "<span onclick=\"onShareAccessCode()\"><img src=\"" + getShareIconName() + "\" /></span>" + lineBreak() +
                                               "<span class=\"access-code\">" + groupedCode + "</span>" + lineBreak());
      for (String output : StringUtils.splitIntoLines(splitLines (message, "")))
        {
        if (StringUtils.isEmpty(output))
          {
          writeLine("<div class=\"blank-line\">&nbsp;</div>");
          }
        else
          {
          writeLine("<div class=\"text-line\">" + formatText (output) + "</div>");
          }  
        }
    writeLine("</div>");
    writeLine("<script>");
    writeAccessShareScript();
    writeLine("</script>");
    closeBody();
    closeDocument();
    return toHtml();
    }

  /**
   * Writes one user-block per user: a div for each non-empty detail, then the date if set, then a
   * line break. Values are escaped, except for checkbox details, which show the field title in
   * place of the stored value. Details whose code is not among the current fields show their
   * escaped value.
   */
  public String renderUserListPage (UserList users)
  // Writes markup for display of user list page.
    {
    startDocument();
    writeHead();
    writeMeta();
    writeBaseStyle();
    writeCommon();
    writeStyles();
    writeBodyStart();
    writeTitleBar();
    openBody("user-list");
    FieldList fields = getContext().getRequest().getRegistration().getFields();
      for (UserData user : users)
      {
      writeLine(blockStart ("user-block"));
        for (UserDetail detail : user.getDetails())
          {
          if (StringUtils.isNotEmpty (detail.getValue()))
            {
            FormField f = fields.getField (detail.getCode());
            String output = escapeAttribute (detail.getValue());
            if (f != null && f.getType() == FieldType.CHECKBOX) output = f.getTitle().getText(); 
            writeLine(divBlock ("user-detail", output));
            }
          }
        if (user.hasDate())
          {
          writeLine(divBlock ("user-date", formatDate (user.getDate())));
          }
      writeLine(lineBreak());
      }
    closeBody();
    closeDocument();
    return toHtml();
    }

  /**
   * Produces one line per user with details in stored order, each followed by a comma, and the
   * date, if any, last in a fixed US pattern. Empty values still add their comma, so the columns
   * stay aligned. For example, the details Ann, empty, and x,"y give Ann,,"x,""y"", followed by
   * the date. No header line is written.
   */
  public List toCsvLines (UserList users)
  // Returns list of CSV lines generated from user list.
    {
    List lines = new ArrayList();
    StringBuilder b = new StringBuilder();
    SimpleDateFormat df = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss", Locale.US);
      for (UserData user : users)
        {
        // The reused builder is cleared for each user so that lines do not run together.
        b.setLength(0);
          for (UserDetail detail : user.getDetails())
            {
            if (StringUtils.isNotEmpty (detail.getValue()))
              {
              // Values containing a comma or a quote are wrapped in quotes, with their quotes
              // doubled, so they stay one column.
              if (detail.getValue().contains (",") || detail.getValue().contains ("\""))
                {
                b.append ("\"").append (detail.getValue().replace ("\"", "\"\"")).append ("\"");
                }
              else
                {
                b.append (detail.getValue());
                }
              }
            b.append (",");
            }
          if (user.hasDate())
            {
            b.append (df.format (user.getDate()));
            }
          lines.add (b.toString());
        }
    return lines;
    }
  }

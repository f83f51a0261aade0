/*
 * Fills a UserList from user XML. Each user element adds a user, who stays current until its end
 * tag. Each detail element with both a code and a value is added to the current user, and details
 * outside a user are dropped. setUsers must be called before parsing. After parsing, users with
 * neither a date nor details are removed.
 */
package app.access.user;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import util.StringUtils;
import xml.XmlHandler;

import org.xml.sax.Attributes;

public class UserXmlHandler extends XmlHandler
  {
  private UserList users;
  private UserData currentUser;

  @Override
  protected void endElement (String name, String text)
  // Called at end of element.
    {
    if (name.equals("user"))
      {
      currentUser = null;
      }
    }

  @Override
  protected void startElement (String name, Attributes atts)
  // Called at start of element.
    {
    if (name.equals("user"))
      {
      currentUser = users.addUser();
      // Dates use the same pattern UserXmlWriter writes; an unparseable date leaves the user
      // undated instead of ending the parse.
      DateFormat df = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss", Locale.US);
      String dateValue = atts.getValue ("date");
        if (StringUtils.isNotEmpty (dateValue))
          {
          try
            {
            Date date = df.parse (dateValue);
            if (date != null)
              {
              currentUser.setDate(date);
              }
            }
          catch (ParseException e){}
          }
      }
    else if (name.equals ("detail"))
      {
      String code = atts.getValue ("code");
      String value = atts.getValue ("value");
      if (code != null && value != null && currentUser != null)
        {
        currentUser.addDetail (code, value);
        }
      }
    }

  @Override
  public void endDocument()
  // Called after document is parsed.
    {
    super.endDocument();
    // Remove all entries that have neither user data nor registration date and time set.
    UserList remove = new UserList();
      for (UserData user : users)
        {
        if (!user.hasDate() && !user.hasDetails()) remove.add (user);
        }
    users.removeAll (remove);
    }

  public void setUsers (UserList users)
  // Sets list for user data.
    {
    this.users = users;
    }
  }

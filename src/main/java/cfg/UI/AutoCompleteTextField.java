package cfg.UI;

import cfg.CFG;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class AutoCompleteTextField
   extends JTextField {

   /**
    * Inserts the typed text, then completes the current word with a matching
    * grammar element and selects the completed part.
    */
   public void replaceSelection( String content ) {
      Document doc = getDocument();
      super.replaceSelection(content);

      // The typed text is always inserted first; completion is skipped for empty input, such as a
      // deletion, or a read-only field.
      if ( !isEditable()  ||  !isEnabled() ||
            content.length() == 0 || doc == null )
         return;

      try {
         int caret = getCaretPosition();
         content = doc.getText(0, caret);
         // The word under completion runs from the last space to the caret; with no space it
         // starts at 0. For "A bc|" it is "bc", and a match "bcd" inserts "d".
         int loc = Math.max(0, content.lastIndexOf(' '));
         content = content.substring(loc, caret).trim();
         String element = _cfg.getData().findElementStartingWith(content);
         if ( element != null ) {
            element = element.substring(content.length(), element.length());
            doc.insertString(caret, element, null);
            // The caret ends after the inserted suffix, and the suffix stays selected so further
            // typing replaces it.
            setCaretPosition(caret + element.length());
            moveCaretPosition(caret);
         }
      } catch ( BadLocationException ex ) {
         ex.printStackTrace();
      }
   }

   /**
    * Pressing Enter while a completed element is selected accepts it by
    * moving the caret to its end instead of passing the key on.
    */
   protected void processKeyEvent( KeyEvent evt ) {
      Document doc = getDocument();
      if ( evt.getKeyCode() == KeyEvent.VK_ENTER && doc != null ) {
         try {
            if ( getSelectionEnd() != getSelectionStart() ) {
               int caret = getSelectionEnd();
               String text = doc.getText(0, caret);
               // Accepts the completion only when the selected word is already a full match;
               // otherwise Enter passes on, for example to commit the table cell.
               int loc = Math.max(0, text.lastIndexOf(' '));
               text = text.substring(loc, text.length()).trim();
               if ( text.equals(_cfg.getData().findElementStartingWith(text)) ) {
                  setCaretPosition(caret);
                  return;
               }
            }
         } catch ( BadLocationException ex ) {
            ex.printStackTrace();
         }
      }
      super.processKeyEvent(evt);
   }

   public AutoCompleteTextField( CFG cfg ) {
      super();
      _cfg = cfg;
   }

   CFG _cfg;
}

/*
 * Exercises JTextFieldEx and JTextAreaEx with input filters, length limits and the required
 * marker. Each test runs inside invokeAndWait, so the Swing components are only touched on the
 * event dispatch thread. The first test checks what a limited subject field accepts and how the
 * required flag changes its border. The second moves a filtered body area onto a
 * LimitedLengthDocument and reads the caret position back through CaretPositionLabel.
 */
package dev.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** Fields wired as EmailMessageEditDialog wires them (its patterns are hidden; ours stand in). */
public class JTextFieldExTest {
    @Rule
    public Timeout timeout = Timeout.seconds(30);

    @Test
    public void subjectFieldFiltersLimitsAndMarksRequired() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTextFieldEx subject = new JTextFieldEx();
                Border plain = subject.getBorder();
                int plainRight = subject.getInsets().right;
                subject.addInputFilter(new DefaultInputFilter());
                subject.addInputFilter(new JTextFieldEx.PatternFilter("[^<>]*"));
                subject.setMaxLength(6);
                subject.setRequired(true);

                // The pattern filter allows tabs, so DefaultInputFilter rejects this text, and the
                // whole setText is refused rather than partly applied.
                subject.setText("Hi\tyou");
                assertEquals("", subject.getText());
                subject.setText("Hello");
                // "<b>" fails the pattern filter. "!?" would make seven characters against the
                // limit of six. Both inserts are therefore dropped.
                subject.replaceSelection("<b>");
                assertEquals("Hello", subject.getText());
                subject.replaceSelection("!?");
                assertEquals("Hello", subject.getText());
                // With all text selected the replacement is checked as six new characters, which
                // fit the limit exactly.
                subject.selectAll();
                subject.replaceSelection("Howdy!");
                assertEquals("Howdy!", subject.getText());

                // Marking the field required widens its right inset, and clearing the flag
                // restores the very same border object.
                assertTrue(subject.getInsets().right > plainRight);
                subject.setRequired(false);
                assertSame(plain, subject.getBorder());
            }
        });
    }

    @Test
    public void bodyKeepsItsFilterOnTheLimitedDocument() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTextAreaEx body = new JTextAreaEx();
                body.addInputFilter(new JTextFieldEx.PatternFilter("[a-z\\n ]*", 3));
                body.setRequired(true);
                // The filter was added before the document was swapped, and the rejections below
                // show it still applies on the new document.
                body.setDocument(new LimitedLengthDocument(8));
                CaretPositionLabel caret = new CaretPositionLabel();
                caret.setTextComponent(body);

                body.setText("Dear\nBob");
                assertEquals("Dear\nBob", body.getText());
                // "Dear\nBob" already fills all eight allowed characters, so neither append gets
                // in; both characters also fail the pattern.
                body.append("1");
                body.append("!");
                assertEquals("Dear\nBob", body.getText());
                // " cdefgh" matches the pattern but would make nine characters against the limit
                // of eight, so the length limit refuses it.
                body.setText("ab");
                body.append(" cdefgh");
                assertEquals("ab", body.getText());

                body.setText("ab\ncd");
                body.setCaretPosition(4);
                assertEquals("2:2", caret.getText());
            }
        });
    }
}

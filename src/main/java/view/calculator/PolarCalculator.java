/*
 * Turns wind and course inputs into a boat speed and a distance travelled, using a Polar to look
 * up speed from wind speed and true wind angle. Each editable field feeds a change method through
 * a document listener. That method stores the parsed value, colours the field red when its text is
 * not valid, and calls calculate. calculate derives whichever of HDG and TWA was not typed last,
 * then writes boat speed and speed times delay into read-only fields. Writes made by calculate are
 * guarded by the calculating flag so they do not re-enter the change methods.
 */
package view.calculator;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import model.polar.Polar;

public class PolarCalculator extends JPanel {
    
    private Polar polar;
    
    private double twd, tws, hdg, twa, hours;
    // of HDG and TWA, the italic one is calculated from the other
    private boolean twaCalculated = true;
    // calculated fields are being written: their listeners stay quiet
    private boolean calculating = false;
    
    private JTextField twdField, twsField, hdgField, twaField, bsField, delayField, distanceField;
    
    public PolarCalculator(Polar polar)
    {
        this.polar = polar;
        // Zero rows means any number of rows, so each addField call fills one row with a label and
        // its field.
        setLayout(new GridLayout(0, 2));
        
        twdField = addField("TWD (º)", "0", this::changeTWD);
        twsField = addField("TWS (kts)", "0", this::changeTWS);
        hdgField = addField("HDG (º)", "0", this::changeHDG);
        twaField = addField("TWA (º)", "0", this::changeTWA);
        bsField = addField("BS (kts)", "0", null);
        delayField = addField("Delay (HMS)", "0h0m0s", this::changeDelay);
        distanceField = addField("Distance (nm)", "0", null);
        // The starting texts were set before any listener was attached, so derived fields are
        // filled here from the initial zeros.
        calculate();
    }
    
    public void changeTWD(String value)
    {   
        twd = parseDouble(value);
        markValid(twdField, isNumber(value));
        calculate();
    }
    
    public void changeTWS(String value)
    {
        // the polar is indexed in m/s, within 0 .. 39
        tws = Math.min(39, Math.max(0, parseDouble(value)/1.944));
        markValid(twsField, isNumber(value));
        calculate();
    }
    
    public void changeHDG(String value)
    {
        hdg = parseDouble(value);
        markValid(hdgField, isNumber(value));
        twaCalculated = true;
        calculate();
    }
    
    public void changeTWA(String value)
    {
        twa = parseDouble(value);
        markValid(twaField, isNumber(value));
        twaCalculated = false;
        calculate();
    }
    
    // numbers, each followed by h, m or s, summed; a unit with no number counts 0
    public void changeDelay(String value)
    {
        hours = 0;
        Matcher matcher = Pattern.compile("([0-9]*\\.?[0-9]*)([hms])").matcher(value);
        while (matcher.find())
        {
            // The unit's position in "hms" is the power of 60 to divide by, so "1h30m" gives 1 +
            // 30/60 = 1.5 hours and seconds divide by 3600.
            hours += parseDouble(matcher.group(1)) / Math.pow(60, "hms".indexOf(matcher.group(2)));
        }
        // Text that fails this check is flagged red, yet any h, m or s parts the matcher found
        // above still count.
        markValid(delayField, value.matches("([0-9]*\\.?[0-9]*[hms])*"));
        calculate();
    }
    
    private void calculate()
    {
        if (twaCalculated)
        {
            // Gives -180 .. 180, e.g. HDG 10 and TWD 350 give -340, raised to 20.
            twa = within(hdg - twd, -180);
            show(twaField, twa);
        }
        else
        {
            // E.g. TWD 350 plus TWA 30 gives 380, wrapped to 20.
            hdg = within(twd + twa, 0);
            show(hdgField, hdg);
        }
        twaField.setFont(twaField.getFont().deriveFont(twaCalculated ? Font.ITALIC : Font.PLAIN));
        hdgField.setFont(hdgField.getFont().deriveFont(twaCalculated ? Font.PLAIN : Font.ITALIC));
        
        double bs = polar.getBoatSpeed(tws, twa);
        show(bsField, bs);
        // Speed times the delay in hours, so distance stays 0 until a delay is entered.
        show(distanceField, bs * hours);
    }
    
    // brings an angle into min .. min+360
    private double within(double angle, double min)
    {
        // Java's % keeps the sign of the angle, so -340 stays negative and the loops finish the
        // wrap.
        angle %= 360;
        while (angle < min) angle += 360;
        while (angle >= min + 360) angle -= 360;
        return angle;
    }
    
    private void show(JTextField field, double value)
    {
        // Without the flag, writing TWA or HDG would reach changeTWA or changeHDG and switch which
        // of the two is derived.
        calculating = true;
        // Rounds to three decimals: 1.23456 becomes 1235 / 1000.0 = 1.235; black also clears any
        // earlier red mark.
        field.setText("" + Math.round(value * 1000) / 1000.0);
        field.setForeground(Color.BLACK);
        calculating = false;
    }
    
    private void markValid(JTextField field, boolean valid)
    {
        field.setForeground(valid ? Color.BLACK : Color.RED);
    }
    
    private JTextField addField(String label, String value, Consumer<String> change)
    {
        JTextField field = new JTextField(value);
        add(new JLabel(label));
        add(field);
        if (change == null)
        {
            // grayed out: the result of a calculation
            field.setEditable(false);
            return field;
        }
        field.getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                // Typing and deleting both go through the one handler below.
                changedUpdate(e);
            }
            
            public void removeUpdate(DocumentEvent e)
            {
                changedUpdate(e);
            }
            
            public void changedUpdate(DocumentEvent e)
            {
                if (!calculating) change.accept(field.getText());
            }
        });
        return field;
    }
    
    private boolean isNumber(String value)
    {
        try
        {
            // Empty text counts as valid, matching parseDouble reading it as 0.
            if (!"".equals(value)) Double.parseDouble(value);
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }
            
    private double parseDouble(String value)
    {    
        if("".equals(value)) return 0.0;
        
        double parsedValue;
        try
        {
            parsedValue = Double.parseDouble(value);
        } 
        catch (NumberFormatException e)
        {
            // Unparsable text also reads as 0, while isNumber marks its field red.
            parsedValue = 0.0;
        }
        return parsedValue;
    }
}

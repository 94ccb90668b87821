/*
 * Drives PolarCalculator purely by setting text in its fields and reading back the computed ones,
 * using the polar boatspeed = tws * sin(twa). The tests cover which of HDG and TWA is derived,
 * shown in italics, depending on which was typed last. They also cover angle wrapping even for
 * huge inputs, red text on unparsable input, and the delay syntax that feeds the distance.
 */
package view.calculator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.time.Duration;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import view.TestPolars;

public class PolarCalculatorTest
{
    private final PolarCalculator calculator = new PolarCalculator(TestPolars.polar());
    
    // a label and a text field a row: TWD, TWS, HDG, TWA, BS, Delay, Distance
    private JTextField field(int row)
    {
        // Component 2*row is the label and 2*row + 1 its field, so row 5 (Delay) is component 11.
        return (JTextField) calculator.getComponent(2 * row + 1);
    }
    
    private double number(int row)
    {
        return Double.parseDouble(field(row).getText());
    }
    
    @Test
    public void typedValuesGiveTWABoatSpeedAndDistance()
    {
        field(0).setText("350");
        field(1).setText("19.44");
        field(2).setText("80");
        field(5).setText("1h30m");
        // TWA = 80 - 350 brought into -180 .. 180; boatspeed = tws * sin(twa) at 10 m/s
        assertEquals(90, number(3), 1e-9);
        assertEquals(10, number(4), 1e-9);
        // 1h30m at 10 kts is 1.5 h × 10 = 15.
        assertEquals(15, number(6), 1e-9);
        assertTrue(field(3).getFont().isItalic());
        assertFalse(field(4).isEditable());
        
        // a new TWD recomputes the italic TWA
        field(0).setText("20");
        // With HDG still 80, TWD 20 gives 80 − 20 = 60.
        assertEquals(60, number(3), 1e-9);
    }
    
    @Test
    public void typingATWAMakesHDGTheCalculatedField()
    {
        field(0).setText("350");
        field(3).setText("-30");
        // HDG = TWD + TWA = 350 − 30 = 320, brought into 0 .. 360; with TWD 40 it becomes 40 − 30
        // = 10.
        assertEquals(320, number(2), 1e-9);
        assertTrue(field(2).getFont().isItalic());
        assertFalse(field(3).getFont().isItalic());
        field(0).setText("40");
        assertEquals(10, number(2), 1e-9);
        
        // Typing HDG again makes TWA the derived field: 100 − 40 = 60.
        field(2).setText("100");
        assertEquals(60, number(3), 1e-9);
        assertTrue(field(3).getFont().isItalic());
    }
    
    @Test
    public void hugeAnglesAreBroughtIntoRange()
    {
        // The preemptive timeout fails the test, instead of letting it hang, if bringing 1e300
        // into range takes more than ten seconds.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () ->
        {
            field(2).setText("1e300");
            // A delta of 180 only checks that the result lies within −180 .. 180 for TWA and
            // within 0 .. 360 for HDG.
            assertEquals(0, number(3), 180);
            field(3).setText("1e300");
            assertEquals(180, number(2), 180);
        });
    }
    
    @Test
    public void invalidInputTurnsRedAndBack()
    {
        field(1).setText("abc");
        assertEquals(Color.RED, field(1).getForeground());
        field(5).setText("5");
        // A bare number with no unit is invalid delay text.
        assertEquals(Color.RED, field(5).getForeground());
        field(1).setText("19.44");
        assertEquals(Color.BLACK, field(1).getForeground());
        field(5).setText("1h");
        assertEquals(Color.BLACK, field(5).getForeground());
    }
    
    @Test
    public void delayIsReadAsTheGuideSays()
    {
        field(1).setText("19.44");
        field(2).setText("90");
        // boatspeed 10 kts: the distance is ten times the delay in hours
        String[] delays = {"hms", "1h3s", "145.5m", "11m53s21m12s"};
        double[] hours = {0, 1 + 3 / 3600.0, 2 + 25 / 60.0 + 30 / 3600.0, 33 / 60.0 + 5 / 3600.0};
        for (int i = 0; i < delays.length; i++)
        {
            field(5).setText(delays[i]);
            assertEquals(10 * hours[i], number(6), 0.0005);
        }
    }
}

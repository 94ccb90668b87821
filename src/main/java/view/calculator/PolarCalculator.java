package view.calculator;

import javax.swing.JPanel;

import model.polar.Polar;

public class PolarCalculator extends JPanel {
    
    private Polar polar;
    
    public PolarCalculator(Polar polar)
    {
        this.polar = polar;
    }
    
    public void changeTWD(String value)
    {   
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
            parsedValue = 0.0;
        }
        return parsedValue;
    }
}

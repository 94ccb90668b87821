package view.calculator;

public class PolarCalculator {
    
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

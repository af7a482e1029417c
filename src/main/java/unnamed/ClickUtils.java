package unnamed;

/**
 * The click filter under the name the study-centre practice adapter imports; one click clock
 * serves both names: {@link ClickFilter}.
 */
public class ClickUtils extends ClickFilter {
}

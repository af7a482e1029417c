package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * Splits raw arguments into a flat list of option and value tokens. Parse state lives in fields,
 * so one instance handles one tokenize call at a time.
 */
public class FlatteningParser extends AbstractCliParser {

    /** holds flags and arguments of the current command line. */
    public List tokens = new ArrayList();

    /** holds the flag that processes the remaining elements too */
    public boolean skipParsing;
    
    /** specifies the current option that will eat an argument */
    public Option currentOption;
    
    /** holds the known options to find out if an argument needs one */
    public Options options2;
    /**
     * resets the members to their default values.
     */
    public final void reset()
    {
        skipParsing = false;
        tokens.clear();
    }
    /**
     * <p>Parses the specified <code>arguments</code>
     * based on the specified {@link Options} <code>options</code>.
     *
     * @param options the <code>Options</code>
     * @param arguments the command line arguments
     * @param stopAtNonOption if <tt>true</tt> an unrecognized argument stops
     *     the parsing and the remaining arguments are passed on unparsed.
     *
     * @return the list of atomic option and value tokens
     */
    @Override
    public String[] tokenize(Options options,
                        String[] arguments,
                        boolean stopAtNonOption) 
    {
        reset();
        this.options2 = options;    
        Iterator iter = Arrays.asList(arguments).iterator();

        while (iter.hasNext())
        {
            String token = (String) iter.next();

            //
            // handle SPECIAL TOKEN
            //
            if (token.startsWith("--"))
            {
                int pos = token.indexOf('=');
                // "--foo=bar" becomes "--foo" then "bar". Without '=' the whole token is looked
                // up.
                String opt = pos == -1 ? token : token.substring(0, pos); // --foo

                // An unknown long option is treated as a plain argument and may stop parsing.
                if (!options.hasOption(opt)) 
                    processNonOption(token, stopAtNonOption);
                else
                {
                    currentOption = options.getOption(opt);
                    tokens.add(opt);
                    if (pos != -1)
                        tokens.add(token.substring(pos + 1));
                }
            }

            //
            // single hyphen
            //
            else if ("-".equals(token))
            {
                tokens.add(token);
            }
            else if (token.startsWith("-"))
            {
                // Two-character tokens, and any token that is itself a known option, stay whole.
                // Others are split per character, so "-vx" becomes "-v", "-x".
                if (token.length() == 2 || options.hasOption(token)) 
                    processOption(token, stopAtNonOption);
                else
                {
                    // '-<char2>...'
                    processShortOption(token, stopAtNonOption);
                }
            }
            else
            {
                processNonOption(token, stopAtNonOption);
            }
            // Once skipParsing is set, all remaining arguments are copied unparsed in this same
            // pass.
            gatherRemaining(iter);
        }
        return (String[]) tokens.toArray(new String[tokens.size()]);
    }

    public void processShortOption(String token, boolean stopAtNonOption)
    {
        for (int i = 1; i < token.length(); i++)
        {
            String ch = String.valueOf(token.charAt(i));

            if (options2.hasOption(ch)) 
            {
                tokens.add("-" + ch);
                currentOption = options2.getOption(ch);
                // The first option that takes an argument consumes the rest. If D takes one,
                // "-Dkey=val" gives "-D", "key=val".
                if (currentOption.hasArg() && (token.length() != i + 1))
                {
                    tokens.add(token.substring(i + 1));
                    break;
                }
            } 
            else if (stopAtNonOption)
            {
                // If only v is known, "-vq" gives "-v", "--", "q", and parsing stops.
                processNonOption(token.substring(i), true);
                break;
            }
            else
            {
                // add the token to the array
                tokens.add(token);
                // The whole original token is added after any options already split from it.
                break;
            }
        }
    }
    public final void gatherRemaining(Iterator iter)
    {
        if (skipParsing)
        {
            while (iter.hasNext())
                tokens.add(iter.next());
        }
    }
    

    public final void processNonOption(String token, boolean stopAtNonOption) 
    {
        // start reading the arguments after '--'
        if (stopAtNonOption && (currentOption == null || !currentOption.hasArg()))
        {
            skipParsing = true;
            tokens.add("--");
        }
        tokens.add(token);
    }

    public final void processOption(String token, boolean stopAtNonOption) 
    {
        // An unknown option stops parsing of later arguments, but the token itself is still added.
        if (stopAtNonOption && !options2.hasOption(token))
            skipParsing = true;
        
        if(options2.hasOption(token))
            currentOption = options2.getOption(token);
        tokens.add(token);
    }
}

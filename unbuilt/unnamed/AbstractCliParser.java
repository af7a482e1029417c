/*
 * Parses command-line tokens against a Commons CLI Options set into a CommandLine, fills gaps from
 * Properties, and fails if a required option is missing. Subclasses only split raw arguments
 * through tokenize. parse walks those tokens, routes option tokens through processOption and
 * addOptionValues, and collects the rest as plain arguments. Per-parse state lives in the fields
 * options, requiredOptions and parsedLine, which parse resets at its start, so one instance should
 * not run two parses at once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.MissingArgumentException;
import org.apache.commons.cli.MissingOptionException;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionGroup;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.UnrecognizedOptionException;

/**
 * 解析命令行参数并检查必要的参数是否存在
 */
public abstract class AbstractCliParser implements CommandLineParser {
    public Options options;
    /**
     * Keys and groups still required; processOption removes each one that appears, and
     * checkRequiredOptions fails if any remain.
     */
    public List requiredOptions;
    public CommandLine parsedLine;

    /**
     * Splits raw arguments into the tokens that parse walks; arguments is never null when parse
     * calls this.
     */
    public abstract String[] tokenize(Options opts, String[] arguments, boolean stopAtNonOption);

    public void init(Options options) {
        this.options = options;
        // A copy, so removing satisfied entries during a parse leaves the Options set itself
        // untouched.
        requiredOptions = new ArrayList(options.getRequiredOptions());
    }

    public void checkRequiredOptions() throws MissingOptionException {
        if (!getRequiredOptions().isEmpty()) {
            // The exception carries the keys and groups that were never supplied.
            throw new MissingOptionException(getRequiredOptions());
        }
    }

    public Options getOptions() {
        return options;
    }

    public List getRequiredOptions() {
        return requiredOptions;
    }

    @Override
    public CommandLine parse(Options options, String[] arguments) throws ParseException {
        return this.parse(options, arguments, null, false);
    }

    @Override
    public CommandLine parse(Options options, String[] arguments, boolean stopAtNonOption) throws ParseException {
        return this.parse(options, arguments, null, stopAtNonOption);
    }

    public CommandLine parse(Options options, String[] arguments, Properties properties) throws ParseException {
        return parse(options, arguments, properties, false);
    }

    public CommandLine parse(Options options, String[] arguments, Properties properties, boolean stopAtNonOption) throws ParseException {
        // Values stored on the shared Option objects, such as those applyDefaults adds, are
        // cleared so one parse's values don't carry into the next.
        for (Iterator it = options.helpOptions().iterator(); it.hasNext(); ) {
            Option opt = (Option) it.next();
            opt.clearValues();
        }

        this.init(options);

        parsedLine = new CommandLine();

        boolean eatTheRest = false;

        // A null array is treated as no arguments.
        if (arguments == null) {
            arguments = new String[0];
        }

        List tokenList = Arrays.asList(this.tokenize(getOptions(), arguments, stopAtNonOption));

        ListIterator iterator = tokenList.listIterator();

        while (iterator.hasNext()) {
            String t = (String) iterator.next();

            // "--" ends option processing, and every later token becomes a plain argument.
            if ("--".equals(t)) {
                eatTheRest = true;
            } else if ("-".equals(t)) {
                if (stopAtNonOption) {
                    eatTheRest = true;
                } else {
                    parsedLine.addArg(t);
                }
            } else if (t.startsWith("-")) {
                // With stopAtNonOption, an unknown option-like token becomes an argument and stops
                // option processing; without it, processOption throws UnrecognizedOptionException.
                if (stopAtNonOption && !getOptions().hasOption(t)) {
                    eatTheRest = true;
                    parsedLine.addArg(t);
                } else {
                    processOption(t, iterator);
                }
            } else {
                parsedLine.addArg(t);
                if (stopAtNonOption) {
                    eatTheRest = true;
                }
            }

            // Drains the remaining tokens as arguments and drops any further "--". Example: with
            // stopAtNonOption, "-a x -b" gives option a (if a takes no value) and the arguments
            // "x" and "-b".
            if (eatTheRest) {
                while (iterator.hasNext()) {
                    String str = (String) iterator.next();

                    if (!"--".equals(str)) {
                        parsedLine.addArg(str);
                    }
                }
            }
        }

        // Defaults come after the token loop so options given on the command line win.
        // applyDefaults does not touch requiredOptions, so an option supplied only through
        // properties does not satisfy the required check.
        applyDefaults(properties);

        checkRequiredOptions();

        return parsedLine;
    }

    public void processOption(String arg, ListIterator iter) throws ParseException {
        boolean hasOption = getOptions().hasOption(arg);

        if (!hasOption) {
            throw new UnrecognizedOptionException("Unrecognized option: " + arg, arg);
        }

        // The clone receives this parse's values, so the Option held in Options stays unchanged.
        Option opt = (Option) getOptions().getOption(arg).clone();

        if (opt.isRequired()) {
            getRequiredOptions().remove(opt.getKey());
        }

        // Marks a required group as satisfied and records opt as the group's selection; in Commons
        // CLI, setSelected throws AlreadySelectedException when another option of the group was
        // already chosen.
        if (getOptions().getOptionGroup(opt) != null) {
            OptionGroup group = getOptions().getOptionGroup(opt);

            if (group.isRequired()) {
                getRequiredOptions().remove(group);
            }

            group.setSelected(opt);
        }

        if (opt.hasArg()) {
            addOptionValues(opt, iter);
        }

        parsedLine.addOption(opt);
    }

    /**
     * Consumes the following tokens as values until a known option token appears or the option
     * rejects a value. The stopping token is stepped back so the caller's loop reads it next.
     * Example: for "-o a b", where -o takes one value, "a" is stored and "b" is refused, then
     * parsed as an argument.
     */
    public void addOptionValues(Option option, ListIterator iter) throws ParseException {
        while (iter.hasNext()) {
            String str = (String) iter.next();

            if (getOptions().hasOption(str) && str.startsWith("-")) {
                iter.previous();
                break;
            } else {
                try {
                    // Each token passes through CliValueUtils.normalizeValue before it is added.
                    String value = CliValueUtils.normalizeValue(str);
                    option.addValueForProcessing(value);
                } catch (RuntimeException exp) {
                    iter.previous();
                    break;
                }
            }
        }

        // Ending up with no values is an error unless the option's argument is optional.
        if (option.getValues() == null && !option.hasOptionalArg()) {
            throw new MissingArgumentException(option);
        }
    }

    /**
     * Sets the values of Options using the values in <code>properties</code>.
     *
     * @param properties The value properties to be processed.
     */
    public void applyDefaults(Properties properties) {
        if (properties == null) {
            return;
        }
        for (Enumeration iter = properties.propertyNames(); iter.hasMoreElements(); ) {
            String key = iter.nextElement().toString();

            // only set to default if it is not already
            // set in the current parsing context
            if (!parsedLine.hasOption(key)) {
                // find the relevant option
                Option opt = options.getOption(key);

                String value = properties.getProperty(key);

                // An option with an argument gets the property value only when it holds none yet;
                // a refused value is ignored, but the option is still added.
                if (opt.hasArg()) {
                    if ((opt.getValues() == null) || (opt.getValues().length == 0)) {
                        try {
                            opt.addValueForProcessing(value);
                        } catch (RuntimeException exp) {
                            // if we cannot add the value don't worry about it
                        }
                    }
                } else if (!("yes".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value) || "1".equalsIgnoreCase(value))) {
                    // if the value is not yes, true or 1 then don't add the
                    // option to the CommandLine
                    continue;
                }

                parsedLine.addOption(opt);
            }
        }
    }
}

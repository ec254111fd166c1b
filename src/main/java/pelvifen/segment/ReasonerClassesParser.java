/*
 * Works out which keyword-menu class to use. It checks the reasoner keyword first and then the
 * meta-reasoner key, takes the first one that has a value, removes that property from the
 * configuration and turns its value into a class. If neither key is set, it logs and throws
 * ClassNotFoundException.
 */
package pelvifen.segment;

import api.running.IToolKeywordsMenu;

import pelvifen.ParserUtils;

import constants.BRunnerKeywords;
import constants.ToolsConstants;

import java.util.List;

import org.apache.commons.configuration2.Configuration;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReasonerClassesParser {

    private static final Logger LOG = LoggerFactory.getLogger(ReasonerClassesParser.class);


    public static Class<? extends IToolKeywordsMenu> parse(Configuration apacheConfigurationObject) throws ConfigurationException, ClassNotFoundException {


        // The order decides priority: when both keys are set, the reasoner keyword wins.
        List<String> optionsForReasoner = List.of(
                BRunnerKeywords.OuterLevel.REASONER.kw,
                BRunnerKeywords.InnerLevel.META_REASONER.full);


        Class<? extends IToolKeywordsMenu> found = null;
        for (String option: optionsForReasoner) {
            if (found == null && ParserUtils.checkPropertyValueExists(option, apacheConfigurationObject))
            {
                String classNicknameForOption = ParserUtils.popProperty(option, apacheConfigurationObject);
                return ToolsConstants.getClassByName(classNicknameForOption);
            }
        }

        String msg = "Keyword menu not found; check your classpath.";
        ClassNotFoundException e = new ClassNotFoundException(msg);
        // The error is logged here and also thrown to the caller.
        LOG.error(msg, e);
        throw e;
    }

}

/*
 * Base for operations on a node: s evaluates this.h_3.x(env), throws NonNodeException when the
 * value is not a TemplateNodeModel, and otherwise hands the value to evaluateNode.
 */
package unnamed;

import freemarker.core.Environment;
import freemarker.core.NonNodeException;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;
import freemarker.template.TemplateNodeModel;

public abstract class TemplateNodeDirective extends freemarker.core.j {
   @Override
   public TemplateModel s(Environment env) throws TemplateException {
      TemplateModel node = this.h_3.x(env);
      if (!(node instanceof TemplateNodeModel)) {
         throw new NonNodeException(this.h_3, node, env);
      } else {
         return this.evaluateNode((TemplateNodeModel)node, env);
      }
   }

   /**
    * Subclasses compute the result from a value already checked to be a TemplateNodeModel.
    */
   public abstract TemplateModel evaluateNode(TemplateNodeModel templateNodeModel, Environment environment) throws TemplateModelException;
}

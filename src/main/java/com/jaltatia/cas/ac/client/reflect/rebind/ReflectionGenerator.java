/*
 * Runs at GWT compile time for the factory interface: generate writes a class named after it plus
 * Impl in the same package, whose newInstance compares the name with each subtype that isCreatable
 * accepts and otherwise returns null. The compiler then instantiates the returned class name in
 * place of the interface.
 */
package com.jaltatia.cas.ac.client.reflect.rebind;

import java.io.PrintWriter;

import com.google.gwt.core.ext.Generator;
import com.google.gwt.core.ext.GeneratorContext;
import com.google.gwt.core.ext.TreeLogger;
import com.google.gwt.core.ext.UnableToCompleteException;
import com.google.gwt.core.ext.typeinfo.JClassType;
import com.google.gwt.core.ext.typeinfo.JConstructor;
import com.google.gwt.core.ext.typeinfo.NotFoundException;
import com.google.gwt.core.ext.typeinfo.TypeOracle;
import com.google.gwt.user.rebind.ClassSourceFileComposerFactory;
import com.google.gwt.user.rebind.SourceWriter;

/**
 * Generates the ReflectionFactory of the GWT module (deferred binding, not client code): one
 * branch per public, concrete class implementing Reflection that has a public no-argument
 * constructor, keyed by the class's binary name (what Class.getName() returns).
 */
public class ReflectionGenerator extends Generator {

    private static final String REFLECTION = "com.jaltatia.cas.ac.client.reflect.Reflection";

    @Override
    public String generate(TreeLogger logger, GeneratorContext context, String typeName)
            throws UnableToCompleteException {
        TypeOracle oracle = context.getTypeOracle();
        JClassType factoryType;
        JClassType reflectionType;
        try {
            // Both lookups share one try, so if either type is missing the error is logged and
            // compilation stops before any class is written.
            factoryType = oracle.getType(typeName);
            reflectionType = oracle.getType(REFLECTION);
        } catch (NotFoundException e) {
            logger.log(TreeLogger.ERROR, "Type not found", e);
            throw new UnableToCompleteException();
        }
        String packageName = factoryType.getPackage().getName();
        String simpleName = factoryType.getSimpleSourceName() + "Impl";
        // tryCreate gives null when a class of this name already exists in the compilation, so
        // nothing is written again and the existing class is still named below.
        PrintWriter printWriter = context.tryCreate(logger, packageName, simpleName);
        if (printWriter != null) {
            ClassSourceFileComposerFactory composer = new ClassSourceFileComposerFactory(packageName, simpleName);
            composer.addImplementedInterface(factoryType.getQualifiedSourceName());
            SourceWriter writer = composer.createSourceWriter(context, printWriter);
            writer.println("public Object newInstance(String className) {");
            writer.indent();
            for (JClassType type : reflectionType.getSubtypes()) {
                if (isCreatable(type)) {
                    // Binary names use $ for nested types, for example Outer$Inner, matching
                    // Class.getName(), while the new expression below needs the source form
                    // Outer.Inner.
                    writer.println("if (\"%s\".equals(className)) {", type.getQualifiedBinaryName());
                    writer.indentln("return new %s();", type.getQualifiedSourceName());
                    writer.println("}");
                }
            }
            writer.println("return null;");
            writer.outdent();
            writer.println("}");
            writer.commit(logger);
        }
        return packageName + "." + simpleName;
    }

    private static boolean isCreatable(JClassType type) {
        if (type.isInterface() != null || type.isAbstract() || !type.isPublic()
                || (type.getEnclosingType() != null && !type.isStatic())) {
            return false;
        }
        for (JConstructor constructor : type.getConstructors()) {
            if (constructor.getParameters().length == 0 && constructor.isPublic()) {
                return true;
            }
        }
        // A class declaring no constructor gets the implicit public no-argument one; a class whose
        // declared constructors all take arguments or are not public is rejected.
        return type.getConstructors().length == 0;
    }
}

/*
 * Callback interfaces for code that takes no argument, one argument or two, and returns nothing or
 * a result.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.validacionescfdiv3;

public class VSHFunctions {
    // region Actions
    public interface IAction {
        void Action();
    }

    public interface IAction1<T> {
        void Action(T t);
    }
    // endregion

    // region FuncsIn/Out
    public interface IFunc<Res> {
        /**
         * Only this variant declares Exception, so its callers must catch or rethrow it.
         */
        Res Func() throws Exception;
    }

    public interface IFunc1<T, Res> {
        Res Func(T t);
    }

    public interface IFunc2<T1, T2, Res> {
        Res Func(T1 t1, T2 t2);
    }
    // endregion

}

/*
 * Command-line tool whose first argument picks one of six operations and whose result is reported
 * mainly through the process exit code, plus printed text for reads. main validates the arguments,
 * then does one of four things: it edits preference keys through EditorPreferencias, compares a
 * given version with the installed one, runs each known uninstaller in turn, or checks whether the
 * application is running through a timestamp file. The version and uninstall paths share one
 * lookup order: the "br/gov/tordetra/receitanet" key first, then its "suite" subkey, and for the
 * version a rec-net.ini file in the Windows directory last. Uninstall commands are built from
 * static argument arrays whose directory tokens are replaced in place before each run.
 */
package br.gov.tordetra.receitanet;

import br.gov.tordetra.receitanet.preferencias.EditorPreferencias;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.module.ModuleDescriptor.Version;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class Util {

    /**
     * The six accepted first arguments; main compares args[0] against each of them.
     */
    private static String PARAMETRO_LIMPEZA = "-limpar";

    private static String PARAMETRO_LEITURA = "-ler";

    private static String PARAMETRO_ESCRITA = "-escrever";

    private static String PARAMETRO_INSTALACAOATUAL = "-instalacao";

    private static String PARAMETRO_DESINSTALAR = "-desinstalar";
    
    private static String PARAMETRO_EXECUCAO = "-execucao";

	/**
	 * Several exit codes share the value 1 and several share 0, so a caller can tell success from
	 * error but not which step failed.
	 */
	private static int RETORNO_CHAMDA_ERRO = 1;

    private static int RETORNO_PARAMETROS_OK = 0;

    private static int RETORNO_PARAMETROS_ERRO = 1;

    private static int RETORNO_INSTALACAO_NAOEXISTE = 0;

    private static int RETORNO_INSTALACAO_ERRO = 1;

    /**
     * The installation codes are public and start at 2, so they do not overlap the error code 1 or
     * the "not installed" code 0.
     */
    public static int RETORNO_INSTALACAO_IGUAL = 2;

    public static int RETORNO_INSTALACAO_MAIOR = 3;

    public static int RETORNO_INSTALACAO_MENOR = 4;

    /**
     * Tokens in the argument arrays below; executarDesinstalador replaces the first with the
     * install path and the second with the systemroot environment variable.
     */
    private static final String TOKEN_PARAMETROS_DIR = "$$DIR$$";

    private static final String TOKEN_PARAMETROS_DIR_WINDOWS = "$$DIRWINDOWS$$";

    private static int RETORNO_DESINSTALACAO_OK = 0;

    private static int RETORNO_DESINSTALACAO_ERRO = 1;
    
    private static int RETORNO_EXECUCAO_NAOEXECUTANDO = 0;
    
    /**
     * The value 2 rather than 1 keeps a running application apart from RETORNO_CHAMDA_ERRO.
     */
    private static int RETORNO_EXECUCAO_EXECUTANDO = 2;
    

    /**
     * Relative to the install path read from the preferences; the IzPack uninstaller is loaded
     * from this jar by reflection instead of being started as a process.
     */
    private static String DESINSTALADOR_IZPACK = "Desinstalador/Desinstalador.jar";

    /**
     * Both entries that carry a token are checked for existence, so the log file must exist next
     * to the executable for this uninstaller to run.
     */
    private static String[] DESINSTALADOR_PAR_WISE_WINDOWS = { TOKEN_PARAMETROS_DIR_WINDOWS + File.separator
            + "DesinstWRecnet.EXE", "/S", TOKEN_PARAMETROS_DIR_WINDOWS + File.separator + "InstalaRecNet.log" };

    private static String[] DESINSTALADOR_PAR_WISE = { TOKEN_PARAMETROS_DIR + File.separator + "UNWISE.EXE", "/S",
            TOKEN_PARAMETROS_DIR + File.separator + "InstalaRecNet.log" };

    /**
     * Built when the class loads, using the java binary of the running JVM rather than one found
     * on the PATH.
     */
    private static String[] DESINSTALADOR_PAR_INSTALLSHIELD = {
            getJavaCommand(),
            "-jar",
            TOKEN_PARAMETROS_DIR + File.separator + "desinstalar" + File.separator + "desinstalar.jar",
            "-silent"};

    private static String[] DESINSTALADOR_PAR_INSTALLJAMMER_LINUX = { TOKEN_PARAMETROS_DIR + File.separator
            + "Desinstalador", "/mode", "silent" };

    private static String[] DESINSTALADOR_PAR_INSTALLJAMMER_WINDOWS = { TOKEN_PARAMETROS_DIR + File.separator
            + "Desinstalador.exe", "/mode", "silent" };

    /**
     * Passed as the single String[] argument of the IzPack uninstall method.
     */
    private static String[] DESINSTALADOR_PAR_IZPACK = { "-f" };

    /**
     * These carry no directory token, so they run without any file check and with a fixed package
     * name.
     */
    private static String[] DESINSTALADOR_PAR_DEB = { "dpkg", "-r", "receitanet" };

    private static String[] DESINSTALADOR_PAR_RPM = { "rpm", "-e", "receitanet" };

    private static String DESINSTALADOR_CLASSE_IZPACK = "com.izforge.izpack.uninstaller.Uninstaller";

    private static String DESINSTALADOR_METODO_IZPACK = "cmduninstall";

    /**
     * Ends through System.exit on every path, so the exit code is the only result. Example:
     * "-escrever userRoot some/path a 1 b 2" writes a=1 and b=2 under some/path and exits 0 when
     * the write succeeds.
     */
    public static void main(String[] args) {
        String executando = "";
        boolean erro = false;
        int rc = 0;
        try {
            if (args.length < 1) {
                erro = true;
            } else {
                // erro is only ever set, never cleared, so each later check can add a failure but
                // cannot undo an earlier one.
                if (args[0].equals(PARAMETRO_LIMPEZA) || args[0].equals(PARAMETRO_LEITURA) || args[0].equals(PARAMETRO_ESCRITA) || args[0].equals(PARAMETRO_INSTALACAOATUAL) || args[0].equals(PARAMETRO_DESINSTALAR) || args[0].equals(PARAMETRO_EXECUCAO)) {
                    executando = args[0];
                } else {
                    erro = true;
                }
                // Reads args[1] even when only one argument was given; the
                // ArrayIndexOutOfBoundsException then goes to the catch below and exits with 1
                // before any help text is printed.
                if (!(args[0].equals(PARAMETRO_DESINSTALAR) || args[0].equals(PARAMETRO_EXECUCAO))) {
                    if (!(args[1].equals("userRoot") || args[1].equals("systemRoot"))) {
                        erro = true;
                    }

                }
                // Name/value pairs start at index 3, so the count after the first three must be
                // even: 5 arguments leave 2 and pass, 4 leave 1 and fail. With 2 arguments (2 - 3)
                // % 2 is -1, which also fails.
                if ((args[0].equals(PARAMETRO_LIMPEZA) || args[0].equals(PARAMETRO_ESCRITA) || args[0]
                        .equals(PARAMETRO_LEITURA))
                        && ((args.length - 3) % 2 != 0)) {
                    erro = true;
                }
                if (args[0].equals(PARAMETRO_INSTALACAOATUAL) && args.length != 3) {
                    erro = true;
                }
                // args.length is at least 1 inside this branch, so only more than three arguments
                // fail here.
                if (args[0].equals(PARAMETRO_DESINSTALAR) && (args.length < 1 || args.length > 3)) {
                    erro = true;
                }
                if (args[0].equals(PARAMETRO_EXECUCAO) && (args.length != 1)) {
                    erro = true;
                }

            }
            // Prints the help text and exits with 1; System.exit does not return, so the dispatch
            // below only runs for arguments that passed every check.
            if (erro) {
                System.out.println("Número de parametros invalidos. A sintaxe devera ser a informada abaixo:");
                System.out.println("Para a Leitura e gravação de parâmetros:");
                System.out
                        .println("Util <-limpar|-ler|-escrever> <systemRoot|userRoot> Caminho [Parametro Valor,...]");
                System.out.println("       -limpar               => Limpa todo o conteúdo da chave informada;");
                System.out
                        .println("       -escrever             => Escreve 1 ou mais campos, com seus respectivos valores, debaixo da chave informada;");
                System.out
                        .println("       -ler                  => Carrega 1 ou mais valores, de seus respectivos campos, debaixo da chave informada. Se ouver mais de um valor, estes são separados por '|';");
                System.out.println("       Caminho               => Chave onde estão os valores;");
                System.out
                        .println("       Parametro Valor       => O nome do  parametro e seu respectivo valor. Pode haver varios parametros e valores;");
                System.out
                        .println("       <systemRoot|userRoot> => Informa se as configuracoes estarao disponiveis a todos os usuarios (systemRoot) ou apenas ao usuario corrente (userRoot);");
                System.out.println("   Retorno:Sera retornado  " + RETORNO_PARAMETROS_OK
                        + " se a operacao foi bem sucedida e " + RETORNO_CHAMDA_ERRO + " se ocorreu algum erro;");
                System.out.println("Para a Verificacao da versao de Instalacao do Receitanet): Util -instalacao <systemRoot|userRoot> Versão");
                System.out.println("Util -instalacao <systemRoot|userRoot> Versao");
                System.out.println("        <systemRoot|userRoot> => Informa se as configuracoes estarao disponiveis a todos os usuarios (systemRoot) ou apenas ao usuario corrente (userRoot);");
                System.out.println("        Versao                => versao a ser comparada com a versao instalada do Receitanet. Sera retornado  "
                        + RETORNO_INSTALACAO_MENOR + " se este versao for menor," + RETORNO_INSTALACAO_IGUAL
                        + " se for igual e " + RETORNO_INSTALACAO_MAIOR + "se for maior;");
                System.out.println("   Retorno:Sera retornado  " + RETORNO_INSTALACAO_MENOR
                        + " se a versao ja inatalada for menor," + RETORNO_INSTALACAO_IGUAL
                        + " se a versao ja instalada for igual e " + RETORNO_INSTALACAO_MAIOR
                        + "se a versao ja instalada for maior;");
                System.out.println("Para a desinstalação do Receitanet):");
                System.out.println("Util -desinstalar <systemRoot|userRoot>");
                System.out
                .println("        <systemRoot|userRoot> => Informa se as configuracoes estarao disponiveis a todos os usuarios (systemRoot) ou apenas ao usuario corrente (userRoot);");
                System.out.println("   Retorno:Sera retornado  " + RETORNO_PARAMETROS_OK
                        + " se a operacao foi bem sucedida e " + RETORNO_CHAMDA_ERRO + " se ocorreu algum erro;");
                System.out.println("Util -execucao");
                System.out.println("   Retorno:Sera retornado  " + RETORNO_EXECUCAO_EXECUTANDO
                        + " se o Receitanet esta sendo executado e " + RETORNO_EXECUCAO_NAOEXECUTANDO
                        + " se o Receitanet nao esta executando;");
                System.exit(RETORNO_CHAMDA_ERRO);
            }
            if (executando.equals(PARAMETRO_LIMPEZA) || executando.equals(PARAMETRO_LEITURA)
                    || executando.equals(PARAMETRO_ESCRITA)) {
                String conjUsuario = args[1];
                String caminho = args[2];
                String campo;
                String valor;
                boolean sucesso = false;
                // conjUsuario is "userRoot" or "systemRoot", as checked above.
                EditorPreferencias editor = EditorPreferencias.getEditor(conjUsuario);
                if (executando.equals(PARAMETRO_LIMPEZA)) {
                    sucesso = editor.apagarRegistro(caminho);
                    if (sucesso) {
                        rc = RETORNO_PARAMETROS_OK;
                    } else {
                        rc = RETORNO_PARAMETROS_ERRO;
                    }
                } else {
                    // Starts as the error code, so a write that does not succeed keeps it.
                    rc = RETORNO_PARAMETROS_ERRO;
                    // LinkedHashMap keeps the pairs in command-line order.
                    Map campos = new LinkedHashMap();
                    // i advances by 2; the even-count check above keeps args[i + 1] in range.
                    for (int i = 3; i < args.length; i += 2) {
                        campo = args[i];
                        valor = args[i + 1];
                        campos.put(campo, valor);
                    }
                    if (executando.equals(PARAMETRO_LEITURA)) {
                        String[] resultados = editor.lerRegistro(caminho, campos);
                        // Results are joined with "|" and printed without a newline, e.g. {"x",
                        // "y"} prints "x|y"; a null element prints as "null".
                        if (resultados != null && resultados.length > 0) {
                            rc = RETORNO_PARAMETROS_OK;
                            String resultado = "" + resultados[0];
                            for (int i = 1; i < resultados.length; i++) {
                                resultado += "|" + resultados[i];
                            }
                            System.out.print(resultado);
                        } else {
                            rc = RETORNO_PARAMETROS_ERRO;
                        }
                    } else {
                        if (executando.equals(PARAMETRO_ESCRITA)) {
                            sucesso = editor.gravarRegistro(caminho, campos);
                            if (sucesso) {
                                rc = RETORNO_PARAMETROS_OK;
                            }
                        }
                    }
                }
                System.exit(rc);
            } else {
                if (executando.equals(PARAMETRO_INSTALACAOATUAL)) {
                    // The comparison code itself becomes the exit code, 0 meaning no installed
                    // version was found.
                    System.exit(verificarVersaoInstalacaoAnterior(args[1], args[2]));
                } else {
                    if (executando.equals(PARAMETRO_DESINSTALAR)) {
                        System.exit(desinstalarVersaoAnterior(args[1]));
                    } else {
                    	if(executando.equals(PARAMETRO_EXECUCAO)){
                            VerificadorExecucao  verificadorExecucao = new VerificadorExecucao();
                            boolean executandoRN = verificadorExecucao.verificar();
                            if(executandoRN){
                            	System.exit(RETORNO_EXECUCAO_EXECUTANDO);
                            }else{
                            	System.exit(RETORNO_EXECUCAO_NAOEXECUTANDO);	
                            }                    		
                    	}
                    }
                }
            }
        } catch (Exception e) {

            // Any exception, including one from a missing argument, ends here with exit code 1
            // after its message and stack trace.
            System.out.print("[ERRO]:Não foi possível executar a operação '" + executando + ":\n" + e.getMessage()
                    + "\nPilha:\n");
            e.printStackTrace();
            System.exit(RETORNO_CHAMDA_ERRO);
        }
        // Reached only if no branch above exited, which arguments that passed validation do not
        // allow.
        System.exit(RETORNO_CHAMDA_ERRO);
    }

    /**
     * Returns MENOR, IGUAL or MAIOR for the installed version relative to versaoRecebida, or
     * NAOEXISTE when no version is found or either fails to parse. Example: installed "2.0" and
     * received "2.1" give 4, since the installed one is lower.
     */
    public static int verificarVersaoInstalacaoAnterior(String conjUsuario, String versaoRecebida) {
        EditorPreferencias editor = EditorPreferencias.getEditor(conjUsuario);
        Map campos = new HashMap();
        String[] resultados;
        // The map value "null" is the same text this method treats as not found, along with a
        // null, empty or blank first result.
        campos.put("Versao", "null");
        resultados = editor.lerRegistro("br/gov/tordetra/receitanet", campos);
        if (resultados == null || resultados.length == 0 || resultados[0].isEmpty() || "null".equals(resultados[0])) {
            // The suite subkey is tried only when the main key gave nothing usable.
            resultados = editor.lerRegistro("br/gov/tordetra/receitanet/suite", campos);
        }
        String versaoInstalada = null;
        if (resultados != null && resultados.length != 0 && !resultados[0].isEmpty() && !"null".equals(resultados[0])) {
            versaoInstalada = resultados[0];
        } else {
            // Last source: the Versao entry of rec-net.ini, which comes back as "" when the file
            // or key is missing.
            versaoInstalada = retornarVersaoWindows();
            if (versaoInstalada.isEmpty()) {
                return RETORNO_INSTALACAO_NAOEXISTE;
            }
        }
        Version versaoAtual = null;
        Version versaoAnterior = null;
        try {
            // Compared part by part as numbers, so "1.10" is higher than "1.9" and "1.2.3" is
            // accepted. A value that does not start with a digit fails to parse and yields 0.
            versaoAnterior = Version.parse(versaoInstalada);
            versaoAtual = Version.parse(versaoRecebida);
            if (versaoAnterior.compareTo(versaoAtual) < 0) {
                return RETORNO_INSTALACAO_MENOR;
            } else {
                if (versaoAnterior.compareTo(versaoAtual) == 0) {
                    return RETORNO_INSTALACAO_IGUAL;
                } else {
                    if (versaoAnterior.compareTo(versaoAtual) > 0) {
                        return RETORNO_INSTALACAO_MAIOR;
                    }
                }
            }
            // Not reached: one of the orderings above always holds.
            System.out.println("[SUCESSO]: Versão de instalação anterior comparada com sucesso.");
        } catch (Exception e) {
            System.out.println("[ERRO]: Erro ao recuperar a versão anterior ou a versão atual:" + e.getMessage());
            return RETORNO_INSTALACAO_NAOEXISTE;
        }
        return RETORNO_INSTALACAO_NAOEXISTE;
    }

    /**
     * Never returns null: "" means rec-net.ini is absent, unreadable or has no Versao entry.
     */
    protected static String retornarVersaoWindows() {

        Properties recnetProp = Util.lerRecnetIni();
        if (recnetProp.containsKey("Versao")) {
            return recnetProp.getProperty("Versao", "");
        }

        return "";
    }

    /**
     * Loads rec-net.ini from the directory in the windir environment variable, parsed with
     * Properties syntax (key=value lines). Each failure yields an empty Properties instead of an
     * exception; when windir is unset, new File(null) throws the NullPointerException caught
     * below.
     */
    public static Properties lerRecnetIni() {
        BufferedInputStream bis = null;
        FileInputStream file = null;

        try {
            File windowsDirectory = new File(System.getenv("windir"));
            if (!windowsDirectory.exists()) {
                return new Properties();
            }

            File fileWindowsRecnetIni = new File(windowsDirectory, "rec-net.ini");
            if (!fileWindowsRecnetIni.exists()) {
                return new Properties();
            }

            file = new FileInputStream(fileWindowsRecnetIni);
            bis = new BufferedInputStream(file);

            Properties prop = new Properties();
            prop.load(bis);

            return prop;
        } catch (IOException ex) {
            return new Properties();
        } catch (NullPointerException ex) {
            return new Properties();
        } finally {
            // Closing the buffered stream also closes the FileInputStream it wraps. A failure to
            // close returns an empty Properties in place of the loaded one.
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    return new Properties();
                }
            }
        }

    }

    /**
     * Runs each known uninstaller in a fixed order. Returns OK once the install path was found,
     * whatever the single uninstallers report, and ERRO only when no Path is stored.
     */
    public static int desinstalarVersaoAnterior(String conjUsuario) {

        System.out.println("Desinstalando o Receitanet Windows...");
        // Runs before the path lookup, since it needs only the systemroot directory; when no path
        // is stored this is the only uninstaller tried.
        executarDesinstalador(null, DESINSTALADOR_PAR_WISE_WINDOWS, true);

        EditorPreferencias editor = EditorPreferencias.getEditor(conjUsuario);
        Map campos = new HashMap();
        String[] resultados;
        String caminho = null;
        campos.put("Path", "null");
        resultados = editor.lerRegistro("br/gov/tordetra/receitanet", campos);
        // As for the version, a null, empty or "null" result means not found, and the suite subkey
        // is tried next.
        if (resultados == null || resultados.length == 0 || resultados[0].isEmpty() || "null".equals(resultados[0])) {
            resultados = editor.lerRegistro("br/gov/tordetra/receitanet/suite", campos);
        }
        if (resultados == null || resultados.length == 0 || resultados[0].isEmpty() || "null".equals(resultados[0])) {
            System.out.println("[ERRO]: Não encontrado o caminho da instalação anterior");
            return RETORNO_DESINSTALACAO_ERRO;
        } else {
            caminho = resultados[0];
        }

        System.out.println("Desinstalando o Installjammer...");

        String[] parInstallJammer = DESINSTALADOR_PAR_INSTALLJAMMER_LINUX;
        // Both platform variants take the same "/mode silent" arguments; only the executable name
        // differs.
        if (sistemaEWindows()) {
            parInstallJammer = DESINSTALADOR_PAR_INSTALLJAMMER_WINDOWS;
        }
        executarDesinstalador(caminho, parInstallJammer, true);

        System.out.println("Desinstalando o Izy Pack...");
        // The non-empty class name makes executarDesinstalador load this jar and call its
        // cmduninstall method with {"-f"} instead of starting a process.
        executarDesinstalador(caminho + "/" + DESINSTALADOR_IZPACK, DESINSTALADOR_PAR_IZPACK, false,
                DESINSTALADOR_CLASSE_IZPACK, DESINSTALADOR_METODO_IZPACK);

        System.out.println("Desinstalando o InstallShield...");
        // verificarArquivo is false, so java is started even if desinstalar.jar is missing, and
        // its output is still printed.
        executarDesinstalador(caminho, DESINSTALADOR_PAR_INSTALLSHIELD, false);

        System.out.println("Desinstalando o Wise...");
        executarDesinstalador(caminho, DESINSTALADOR_PAR_WISE, true);

        Map campos1 = new HashMap();
        // Instalacao records the package format: "D" leads to dpkg removal and "R" to rpm removal;
        // any other value skips both.
        campos1.put("Instalacao", "");
        String[] resultados1;
        resultados1 = editor.lerRegistro("br/gov/tordetra/receitanet", campos1);
        // Unlike the lookups above, the suite subkey is tried only for a null or empty array, not
        // for an empty or "null" value.
        if (resultados1 == null || resultados1.length == 0) {
            resultados1 = editor.lerRegistro("br/gov/tordetra/receitanet/suite", campos1);
        }
        if (resultados1 != null && resultados1.length > 0) {
            String modo = resultados1[0];

            if ("D".equals(modo)) {
                System.out.println("Desinstalando o Deb...");
                executarDesinstalador(caminho, DESINSTALADOR_PAR_DEB, false);
            }
            if ("R".equals(modo)) {
                System.out.println("Desinstalando o Rpm...");
                executarDesinstalador(caminho, DESINSTALADOR_PAR_RPM, false);
            }
        }

        return RETORNO_DESINSTALACAO_OK;
    }

    /**
     * Replaces the tokens, checks files if asked, then either invokes classe.metodo from a jar or
     * runs comando as a process. Returns true only when the process path gets non-null output; the
     * reflection path leaves the result false.
     */
    private static boolean executarDesinstalador(String caminho, String[] comando, boolean verificarArquivo,
            String classe, String metodo) {
        // comando is the caller's array, so the replacements below persist in the static arrays.
        String arquivo;
        // Substitui os tokens de diretorio pelo caminho da instalacao e pelo diretorio do Windows
        for (int j = 0; j < comando.length; j++) {
            // After the first call the tokens are gone from the array, so a repeated call with the
            // same array neither substitutes nor checks files again.
            if (comando[j].indexOf(TOKEN_PARAMETROS_DIR) >= 0 || comando[j].indexOf(TOKEN_PARAMETROS_DIR_WINDOWS) >= 0) {

                // With caminho null, as for the Windows Wise entry, $$DIR$$ is left as it is.
                if (caminho != null)
                    comando[j] = comando[j].replace(TOKEN_PARAMETROS_DIR, caminho);

                // If systemroot is unset the $$DIRWINDOWS$$ token stays literal, so the file check
                // below fails and nothing runs.
                if (System.getenv("systemroot") != null) {
                    comando[j] = comando[j].replace(TOKEN_PARAMETROS_DIR_WINDOWS, System.getenv("systemroot"));
                }
                // Only elements that held a token are checked, so flags such as "/S" are never
                // looked up as files; the first missing file ends the call with false.
                if (verificarArquivo) {
                    arquivo = comando[j];
                    if (!(new File(arquivo).exists())) {
                        System.out.println("O Desinstalador ou arquivo '" + arquivo + "' nao existe.");
                        return false;
                    }
                }
            }
        }

        boolean desinstalado = false;
        String saida = null;
        // classe is "" for each call made through the three-argument overload, so only the IzPack
        // call takes the reflection path.
        if (classe.length() > 0) {
            executarJar(caminho, comando, classe, metodo);
        } else {
            saida = executarComando(comando);
            if (saida != null) {
                desinstalado = true;
                System.out.println(saida);
                System.out.println("O Desinstalador foi executado com sucesso.");
            }
        }
        return desinstalado;

    }

    /**
     * Runs the command as a process by passing empty class and method names.
     */
    private static boolean executarDesinstalador(String caminho, String[] parDesinstalador, boolean verificarArquivo) {
        return executarDesinstalador(caminho, parDesinstalador, verificarArquivo, "", "");
    }

    /**
     * Concatenates stderr and stdout, merged as the process writes them, without line separators.
     * The output is read before waiting, so a long output does not fill the pipe and block the
     * process. The exit code is not checked, so non-null means only that the process ran. Null is
     * returned only when starting the process or reading its output throws.
     */
    private static String executarComando(String[] comando) {
        StringBuffer saida = null;
        String linha;
        Process processo;
        BufferedReader br = null;
        try {
            saida = new StringBuffer();
            // With redirectErrorStream(true) the error output is merged into the input stream, so
            // the first loop below ends at once and all text comes from the second.
            processo = new ProcessBuilder(comando).redirectErrorStream(true).start();

            br = new BufferedReader(new InputStreamReader(processo.getErrorStream()));
            while ((linha = br.readLine()) != null)
                saida.append(linha);
            br.close();

            br = new BufferedReader(new InputStreamReader(processo.getInputStream()));
            while ((linha = br.readLine()) != null)
                saida.append(linha);
            br.close();
            // The exit status of the process is discarded.
            processo.waitFor();
            return saida.toString();
        } catch (Exception e) {
            System.out.println("[ERRO]: Erro ao executar comando '" + String.join(" ", comando) + "':" + e.getMessage());
        }
        return null;
    }

    /**
     * jar is a path to a jar file that is loaded in a new URLClassLoader; metodo must be a public
     * static method taking one String[]. Any failure, including an exception thrown inside the
     * invoked method (wrapped in InvocationTargetException), returns false.
     */
    private static boolean executarJar(String jar, String[] argumentos, String classe, String metodo) {
        boolean sucesso = true;
        try {
            System.out.println("Carregando '" + jar + "':" + classe);
            File f = new File(jar);
            System.out.println("Executando URLClassLoader");
            URLClassLoader myClassLoader = new URLClassLoader(new URL[] { f.toURI().toURL() });
            System.out.println("Executando LoadClass '" + classe + "'");
            Class myClass = myClassLoader.loadClass(classe);
            System.out.println("Executando getMethod '" + metodo + "'");
            Class classesArguments[] = new Class[1];
            // The parameter type is taken from the array itself, so the lookup finds
            // metodo(String[]).
            classesArguments[0] = argumentos.getClass();
            Method myMethod = myClass.getMethod(metodo, classesArguments);
            System.out.println("Executando invoke");
            // Metodo estatico que recebe o array de argumentos
            Object arguments[] = new Object[1];
            // The array is wrapped in Object[] so invoke passes it as one argument instead of
            // spreading its elements as separate arguments.
            arguments[0] = argumentos;
            myMethod.invoke(null, arguments);
            System.out.println("Classe '" + classe + "' carregada");
        } catch (Exception e) {
            sucesso = false;
            System.out.println("[ERRO]: Erro ao executar jar '" + jar + "':" + e.getMessage());
        }
        return sucesso;
    }

    /**
     * Path to the java binary of the JVM running this class: java.home followed by "bin" and
     * "java", or "java.exe" on Windows.
     */
    private static String getJavaCommand() {
        return new StringBuilder(System.getProperty("java.home")).append(File.separator).append("bin").append(
                File.separator).append(getJavaExecutable()).toString();
    }

    /**
     * True when os.name contains "windows" in any letter case, e.g. "Windows 10".
     */
    public static boolean sistemaEWindows() {
        String os = System.getProperty("os.name").toLowerCase();
        if (os != null) {
            return os.indexOf("windows") >= 0;
        }
        return false;
    }

    private static String getJavaExecutable() {
        if (sistemaEWindows()) {
            return "java.exe";
        } else {
            return "java";
        }
    }
}

package pacific.soft.epsmobile;

/**
 * Título y subtítulo de un renglón de las listas de menú (Reportes, Saldos, Configuracion,
 * FacturacionElectronica).
 */
public class TiutlosListas {
    private String titulo;
    private String subtitulo;

    public TiutlosListas(String titulo, String subtitulo) {
        this.titulo = titulo;
        this.subtitulo = subtitulo;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getSubtitulo() {
        return subtitulo;
    }
}
